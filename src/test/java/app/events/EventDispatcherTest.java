/*
 * Builds an EventDispatcher through DispatcherFactory from fakes that append each step to one
 * shared log, so the tests can assert the order of work: the executor runs the task, the backend
 * decorates the event, the synchronization guard enters its critical section, the store persists
 * the decorated event, the work scheduler plans upload attempt 1, and the callback gets null. The
 * registry only knows the backend named cct, and failures must reach the callback without any
 * later step running. The last test swaps in the real WorkScheduler from TransportFactory and
 * checks the job Robolectric's JobScheduler holds.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.Context;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.BackendRequest;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {
    private final List<Object> log = new ArrayList<>();
    private final EventInternal decorated = event("decorated");
    private final TransportContext known = TransportContext.builder().setBackendName("cct").build();
    private final TransportContext unknown = TransportContext.builder().setBackendName("nowhere").build();

    /**
     * Any name but cct resolves to no backend; send throws, so a passing test also shows the
     * dispatcher never sends an event itself.
     */
    private final BackendRegistry registry = name -> !name.equals("cct") ? null : new TransportBackend() {
        @Override
        public EventInternal decorate(EventInternal event) {
            log.add("decorate");
            if (event == null) throw new IllegalStateException("no event");
            return decorated;
        }

        @Override
        public BackendResponse send(BackendRequest request) {
            throw new UnsupportedOperationException();
        }
    };
    private final EventStore store = (EventStore) Proxy.newProxyInstance(EventStore.class.getClassLoader(),
            new Class<?>[] {EventStore.class}, (proxy, method, args) -> {
                // args[1] is compared by identity, so the log shows whether the event persisted is
                // the exact instance decorate returned.
                if (method.getName().equals("persist")) log.add(args[1] == decorated ? "persist decorated" : "persist raw");
                // Methods returning long or boolean need a non-null value, since a null from the
                // handler would fail when unboxed; every other method gets null.
                return method.getReturnType() == long.class ? 0L : method.getReturnType() == boolean.class ? false : null;
            });
    private final WorkScheduler workScheduler = new WorkScheduler() {
        @Override
        public void schedule(TransportContext transportContext, int attempt) {
            log.add("schedule upload " + attempt);
        }

        @Override
        public void schedule(TransportContext transportContext, int attempt, boolean force) {
            schedule(transportContext, attempt);
        }
    };
    private final SynchronizationGuard guard = new SynchronizationGuard() {
        @Override
        public <T> T runCriticalSection(CriticalSection<T> section) {
            log.add("critical section");
            return section.execute();
        }
    };

    private static EventInternal event(String name) {
        return EventInternal.builder().setTransportName(name).setEventMillis(1).setUptimeMillis(1)
                .setEncodedPayload(new EncodedPayload(Encoding.of("proto"), new byte[0])).build();
    }

    private EventDispatcher dispatcher(WorkScheduler uploadVia) {
        // Runs each task at once on the calling thread, so schedule has finished all its steps
        // before it returns and the log can be checked right after.
        Executor executor = r -> {
            log.add("execute");
            r.run();
        };
        return DispatcherFactory.create(() -> executor, () -> registry, () -> uploadVia, () -> store, () -> guard).get();
    }

    @Test
    public void knownBackendDecoratesThenPersistsBeforeSchedulingTheUpload() {
        dispatcher(workScheduler).schedule(known, event("raw"), error -> log.add("callback " + error));
        assertEquals(List.of("execute", "decorate", "critical section", "persist decorated", "schedule upload 1", "callback null"), log);
    }

    @Test
    public void unknownBackendAndDecorateFailureReachTheCallback() {
        List<Exception> errors = new ArrayList<>();
        EventDispatcher dispatcher = dispatcher(workScheduler);
        dispatcher.schedule(unknown, event("raw"), errors::add);
        // A null event makes the fake decorate throw IllegalStateException, which must also end up
        // in the callback.
        dispatcher.schedule(known, null, errors::add);

        assertTrue(errors.get(0) instanceof IllegalArgumentException);
        assertTrue(errors.get(0).getMessage().contains("nowhere"));
        assertTrue(errors.get(1) instanceof IllegalStateException);
        // Each call logs execute, but only the second reaches decorate, and neither failure
        // reaches the critical section or persist.
        assertEquals(List.of("execute", "execute", "decorate"), log);
    }

    @Test
    public void workSchedulerFromTheModulesPlansAnUploadJob() {
        Context context = RuntimeEnvironment.getApplication();
        Clock clock = System::currentTimeMillis;
        // A real SchedulerConfig and work scheduler replace the fakes here, so no schedule upload
        // entry appears in the log.
        SchedulerConfig config = ProvidedValueFactory.create(() -> clock).get();
        WorkScheduler made = TransportFactory.create(() -> context, () -> store, () -> config, () -> clock).get();

        List<Exception> errors = new ArrayList<>();
        dispatcher(made).schedule(known, event("raw"), errors::add);
        assertEquals(1, errors.size());
        assertNull(errors.get(0));
        assertEquals(List.of("execute", "decorate", "critical section", "persist decorated"), log);
        // The upload shows up as a planned job in Robolectric's JobScheduler instead of a log
        // entry.
        assertEquals(1, context.getSystemService(JobScheduler.class).getAllPendingJobs().size());
    }
}
