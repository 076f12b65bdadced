// Stand-in for the guard that runs the store-and-send step of the event transport library (not
// served): only what app.events calls.
package u1;

import java.util.function.Supplier;

public interface EventScheduler {

    /** Runs the task and returns its result. */
    <T> T schedule(Supplier<T> task);
}
