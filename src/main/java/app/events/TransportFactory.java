package app.events;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import s1.Transport;
import s1.TransportConfig;

import t1.EventStore;

import v1.Session;

/**
 * Each get() resolves context, store, config and session, then calls
 * TransportModule.provideTransport again; no instance is kept.
 */
public final class TransportFactory implements Factory {  private final Provider contextProvider;

  private final Provider storeProvider;

  private final Provider configProvider;

  private final Provider sessionProvider;

  public TransportFactory(Provider contextProvider, Provider storeProvider, Provider configProvider, Provider sessionProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.configProvider = configProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Transport get() {  return provideTransport((Context) contextProvider.get(), (EventStore) storeProvider.get(), (TransportConfig) configProvider.get(), (Session) sessionProvider.get());  }

  public static TransportFactory create(Provider contextProvider, Provider storeProvider, Provider configProvider, Provider sessionProvider) {  
      return new TransportFactory(contextProvider, storeProvider, configProvider, sessionProvider);  }

  public static Transport provideTransport(Context context, EventStore store, TransportConfig config, Session session) {  return (Transport) Preconditions.checkNotNull(TransportModule.provideTransport(context, store, config, session), "Cannot return null from a non-@Nullable @Provides method");  }

}
