// Stand-in for the upload configuration of the event transport library (not served); app.events
// only hands it on.
package s1;

public interface TransportConfig {
}
