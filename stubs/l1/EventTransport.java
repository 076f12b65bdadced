// Stand-in for the event transport type of the event transport library (not served); app.events
// only names it for its logger.
package l1;

public interface EventTransport {
}
