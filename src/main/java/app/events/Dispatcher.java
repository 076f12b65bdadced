package app.events;

import j1.Callback;

import l1.Event;
import l1.EventPayload;

/**
 * Hands an event with its payload on for delivery and reports the outcome through the callback.
 */
public interface Dispatcher {

    void dispatch(Event event, EventPayload payload, Callback callback);
}
