// Stand-in for the event type of the event transport library (not served): only what
// app.events calls.
package l1;

public interface Event {

    String getBackendName();
}
