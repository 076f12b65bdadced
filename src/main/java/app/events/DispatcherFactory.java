package app.events;

import javax.inject.Provider;

import java.util.concurrent.Executor;

import dagger.internal.Factory;

import s1.Transport;

import u1.EventScheduler;

import t1.EventStore;

import m1.BackendRegistry;

/**
 * Every get() resolves all five providers again and builds a new EventDispatcher; nothing is
 * cached here.
 */
public final class DispatcherFactory implements Factory {  private final Provider executorProvider;

  private final Provider registryProvider;

  private final Provider transportProvider;

  private final Provider storeProvider;

  private final Provider schedulerProvider;

  /**
   * All providers share one type, so swapping two still compiles and fails only as a
   * ClassCastException in get().
   */
  public DispatcherFactory(Provider executorProvider, Provider registryProvider, Provider transportProvider, Provider storeProvider, Provider schedulerProvider) {
    this.executorProvider = executorProvider;
    this.registryProvider = registryProvider;
    this.transportProvider = transportProvider;
    this.storeProvider = storeProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public EventDispatcher get() {  return newInstance((Executor) executorProvider.get(), (BackendRegistry) registryProvider.get(), (Transport) transportProvider.get(), (EventStore) storeProvider.get(), (EventScheduler) schedulerProvider.get());  }

  public static DispatcherFactory create(Provider executorProvider, Provider registryProvider, Provider transportProvider, Provider storeProvider, Provider schedulerProvider) {  
      return new DispatcherFactory(executorProvider, registryProvider, transportProvider, storeProvider, schedulerProvider);  }

  /**
   * Builds a dispatcher straight from ready values, with no providers involved.
   */
  public static EventDispatcher newInstance(Executor executor, BackendRegistry transportRegistry, Transport transport, EventStore store, EventScheduler scheduler) {  return new EventDispatcher(executor, transportRegistry, transport, store, scheduler);  }

}
