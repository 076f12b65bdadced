// Stand-in for the event payload type of the event transport library (not served).
package l1;

public interface EventPayload {
}
