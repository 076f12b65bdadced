// Stand-in for the event transport library's transport module (not served): with no upload
// service here, its transport leaves the persisted events in the store.
package app.events;

import android.content.Context;

import l1.Event;

import s1.Transport;
import s1.TransportConfig;

import t1.EventStore;

import v1.Session;

public final class TransportModule {

    private TransportModule() {
    }

    public static Transport provideTransport(Context context, EventStore store, TransportConfig config,
                                             Session session) {
        return new Transport() {
            @Override
            public void send(Event event, int attempt) {
                // Nowhere to upload to: the event stays in the store.
            }
        };
    }
}
