// Stand-in for the session of the event transport library (not served); app.events only hands
// it on.
package v1;

public interface Session {
}
