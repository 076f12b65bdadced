// Stand-in for the dispatch callback of the event transport library (not served): only what
// app.events calls.
package j1;

public interface Callback {

    /** Null when the event was scheduled, else the failure. */
    void onResult(Exception error);
}
