package app.events;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import l1.Event;
import l1.EventPayload;
import l1.EventTransport;

import m1.BackendRegistry;
import m1.TransportBackend;

import s1.Transport;

import u1.EventScheduler;

import j1.Callback;

import t1.EventStore;

/**
 * Resolves the backend and encodes the payload on the executor, then defers persisting and sending
 * to the scheduler.
 */
public class EventDispatcher implements Dispatcher {

    private static final Logger LOG = Logger.getLogger(EventTransport.class.getName());
    private final Executor executor;
    private final BackendRegistry transportRegistry;
    private final Transport transport;
    private final EventStore store;
    private final EventScheduler scheduler;

    public EventDispatcher(Executor executor, BackendRegistry transportRegistry, Transport transport,
                                   EventStore store, EventScheduler scheduler) {
        this.executor = executor;
        this.transportRegistry = transportRegistry;
        this.transport = transport;
        this.store = store;
        this.scheduler = scheduler;
    }

    @Override
    public void dispatch(final Event event, final EventPayload payload, final Callback c) {
        executor.execute(() -> {
            try {
                TransportBackend backend = transportRegistry.get(event.getBackendName());
                if (backend == null) {
                    String msg = String.format("Transport backend '%s' is not registered", event.getBackendName());
                    LOG.warning(msg);
                    c.onResult(new IllegalArgumentException(msg));
                    return;
                }
                // The scheduled task gets the encoded payload, not the one passed in.
                EventPayload encoded = backend.encode(payload);
                scheduler.schedule(() -> persistAndSend(event, encoded));
                c.onResult(null);
            } catch (Exception ex) {
                LOG.warning("Error scheduling event " + ex.getMessage());
                c.onResult(ex);
            }
        });
    }

    private Object persistAndSend(Event event, EventPayload payload) {
        // Persist runs first, so if the store throws, the event is never sent.
        store.persist(event, payload);
        transport.send(event, 1);
        return null;
    }
}
