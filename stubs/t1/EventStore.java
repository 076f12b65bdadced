// Stand-in for the event store of the event transport library (not served): only what
// app.events calls.
package t1;

import l1.Event;
import l1.EventPayload;

public interface EventStore {

    void persist(Event event, EventPayload payload);
}
