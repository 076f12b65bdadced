// Stand-in for a transport backend of the event transport library (not served): only what
// app.events calls.
package m1;

import l1.EventPayload;

public interface TransportBackend {

    /** The payload in the form this backend sends. */
    EventPayload encode(EventPayload payload);
}
