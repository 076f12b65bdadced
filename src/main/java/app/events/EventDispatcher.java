/*
 * schedule returns at once and does its work on the executor, reporting the outcome through the
 * callback. The callback receives null after the event is stored and its upload is scheduled, or
 * else the exception that stopped it. persistAndSchedule is the work handed to the guard.
 */
package app.events;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Resolves the backend and decorates the event on the executor, then persists the event and
 * schedules its upload inside the guard's critical section.
 */
public class EventDispatcher implements Scheduler {

    /**
     * Logs under TransportRuntime's class name, so warnings from here appear with that logger's
     * output.
     */
    private static final Logger LOG = Logger.getLogger(TransportRuntime.class.getName());
    /**
     * The executor decides which thread runs the lambda, and the callback runs on that same
     * thread.
     */
    private final Executor executor;
    private final BackendRegistry transportRegistry;
    private final WorkScheduler workScheduler;
    private final EventStore store;
    private final SynchronizationGuard guard;

    public EventDispatcher(Executor executor, BackendRegistry transportRegistry, WorkScheduler workScheduler,
                                   EventStore store, SynchronizationGuard guard) {
        this.executor = executor;
        this.transportRegistry = transportRegistry;
        this.workScheduler = workScheduler;
        this.store = store;
        this.guard = guard;
    }

    @Override
    public void schedule(final TransportContext transportContext, final EventInternal event, final TransportScheduleCallback callback) {
        executor.execute(() -> {
            try {
                TransportBackend backend = transportRegistry.get(transportContext.getBackendName());
                // An unknown backend name is reported as IllegalArgumentException through the
                // callback, and nothing is decorated, stored or scheduled.
                if (backend == null) {
                    String msg = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                    LOG.warning(msg);
                    callback.onSchedule(new IllegalArgumentException(msg));
                    return;
                }
                // The critical section gets the decorated event, not the one passed in.
                EventInternal decorated = backend.decorate(event);
                guard.runCriticalSection(() -> persistAndSchedule(transportContext, decorated));
                // Reached only when decorate and the critical section return normally; an
                // exception thrown by this callback call is itself caught below and passed to the
                // same callback.
                callback.onSchedule(null);
            } catch (Exception ex) {
                LOG.warning("Error scheduling event " + ex.getMessage());
                callback.onSchedule(ex);
            }
        });
    }

    private Object persistAndSchedule(TransportContext transportContext, EventInternal event) {
        // Persist runs first, so if the store throws, no upload is scheduled.
        store.persist(transportContext, event);
        workScheduler.schedule(transportContext, 1);
        // Returns null only because the critical section takes a value-returning function, and
        // schedule ignores the value.
        return null;
    }
}
