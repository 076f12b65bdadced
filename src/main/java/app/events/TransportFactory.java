package app.events;

import android.content.Context;

import e5.a_2;

import n1.b_2;
import n1.d_2;

import s1.Transport;
import s1.TransportConfig;

import t1.EventStore;

import v1.Session;

/**
 * Each get() resolves context, store, config and session, then calls
 * TransportModule.provideTransport again; no instance is kept.
 */
public final class TransportFactory implements b_2 {  private final a_2 contextProvider;

  private final a_2 storeProvider;

  private final a_2 configProvider;

  private final a_2 sessionProvider;

  public TransportFactory(a_2 contextProvider, a_2 storeProvider, a_2 configProvider, a_2 sessionProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.configProvider = configProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Transport get() {  return provideTransport((Context) contextProvider.get(), (EventStore) storeProvider.get(), (TransportConfig) configProvider.get(), (Session) sessionProvider.get());  }

  public static TransportFactory create(a_2 contextProvider, a_2 storeProvider, a_2 configProvider, a_2 sessionProvider) {  
      return new TransportFactory(contextProvider, storeProvider, configProvider, sessionProvider);  }

  public static Transport provideTransport(Context context, EventStore store, TransportConfig config, Session session) {  return (Transport) d_2.c(TransportModule.provideTransport(context, store, config, session), "Cannot return null from a non-@Nullable @Provides method");  }

}
