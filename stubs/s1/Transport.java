// Stand-in for the upload scheduler of the event transport library (not served): only what
// app.events calls.
package s1;

import l1.Event;

public interface Transport {

    /** Sends the stored events of this event's backend; attempt counts from 1. */
    void send(Event event, int attempt);
}
