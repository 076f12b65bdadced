// Stand-in for the backend registry of the event transport library (not served): only what
// app.events calls.
package m1;

public interface BackendRegistry {

    /** The backend registered under the name, or null when there is none. */
    TransportBackend get(String backendName);
}
