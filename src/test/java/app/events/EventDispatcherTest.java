package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import javax.inject.Provider;

import org.junit.Test;

import l1.Event;
import l1.EventPayload;
import m1.BackendRegistry;
import m1.TransportBackend;
import s1.Transport;
import s1.TransportConfig;
import t1.EventStore;
import u1.EventScheduler;
import v1.Session;

public class EventDispatcherTest {
    private final List<Object> log = new ArrayList<>();
    private final EventPayload encoded = new EventPayload() {};
    private final Event event = () -> "cct";
    private final Event unknown = () -> "nowhere";

    private final BackendRegistry registry = name -> !name.equals("cct") ? null
            : (TransportBackend) payload -> {
                log.add("encode");
                if (payload == null) throw new IllegalStateException("no payload");
                return encoded;
            };
    private final EventStore store = (e, p) -> log.add(p == encoded ? "persist encoded" : "persist raw");
    private final Transport transport = (e, attempt) -> log.add("send " + attempt);
    private final EventScheduler scheduler = new EventScheduler() {
        @Override
        public <T> T schedule(Supplier<T> task) {
            log.add("schedule");
            return task.get();
        }
    };

    private EventDispatcher dispatcher(Transport sendVia) {
        Executor executor = r -> {
            log.add("execute");
            r.run();
        };
        return DispatcherFactory.create(() -> executor, () -> registry, () -> sendVia, () -> store, () -> scheduler).get();
    }

    @Test
    public void knownBackendEncodesThenPersistsBeforeSending() {
        dispatcher(transport).dispatch(event, new EventPayload() {}, error -> log.add("callback " + error));
        assertEquals(List.of("execute", "encode", "schedule", "persist encoded", "send 1", "callback null"), log);
    }

    @Test
    public void unknownBackendAndEncodeFailureReachTheCallback() {
        List<Exception> errors = new ArrayList<>();
        EventDispatcher dispatcher = dispatcher(transport);
        dispatcher.dispatch(unknown, new EventPayload() {}, errors::add);
        dispatcher.dispatch(event, null, errors::add);

        assertTrue(errors.get(0) instanceof IllegalArgumentException);
        assertTrue(errors.get(0).getMessage().contains("nowhere"));
        assertTrue(errors.get(1) instanceof IllegalStateException);
        assertEquals(List.of("execute", "execute", "encode"), log);
    }

    @Test
    public void transportComesFromTheModulesAndCarriesEvents() {
        Session session = new Session() {};
        Provider<Session> sessions = () -> session;
        TransportConfig config = ProvidedValueFactory.create(sessions).get();
        assertNotNull(config);
        Transport made = TransportFactory.create(() -> null, () -> store, () -> config, sessions).get();

        List<Exception> errors = new ArrayList<>();
        dispatcher(made).dispatch(event, new EventPayload() {}, errors::add);
        assertEquals(1, errors.size());
        assertNull(errors.get(0));
        assertEquals(List.of("execute", "encode", "schedule", "persist encoded"), log);
    }
}
