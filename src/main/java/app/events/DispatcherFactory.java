package app.events;

import e5.a_2;

import java.util.concurrent.Executor;

import n1.b_2;

import s1.Transport;

import u1.EventScheduler;

import t1.EventStore;

import m1.BackendRegistry;

/**
 * Every get() resolves all five providers again and builds a new EventDispatcher; nothing is
 * cached here.
 */
public final class DispatcherFactory implements b_2 {  private final a_2 executorProvider;

  private final a_2 registryProvider;

  private final a_2 transportProvider;

  private final a_2 storeProvider;

  private final a_2 schedulerProvider;

  /**
   * All providers share one type, so swapping two still compiles and fails only as a
   * ClassCastException in get().
   */
  public DispatcherFactory(a_2 executorProvider, a_2 registryProvider, a_2 transportProvider, a_2 storeProvider, a_2 schedulerProvider) {
    this.executorProvider = executorProvider;
    this.registryProvider = registryProvider;
    this.transportProvider = transportProvider;
    this.storeProvider = storeProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public EventDispatcher get() {  return newInstance((Executor) executorProvider.get(), (BackendRegistry) registryProvider.get(), (Transport) transportProvider.get(), (EventStore) storeProvider.get(), (EventScheduler) schedulerProvider.get());  }

  public static DispatcherFactory create(a_2 executorProvider, a_2 registryProvider, a_2 transportProvider, a_2 storeProvider, a_2 schedulerProvider) {  
      return new DispatcherFactory(executorProvider, registryProvider, transportProvider, storeProvider, schedulerProvider);  }

  /**
   * Builds a dispatcher straight from ready values, with no providers involved.
   */
  public static EventDispatcher newInstance(Executor executor, BackendRegistry transportRegistry, Transport transport, EventStore store, EventScheduler scheduler) {  return new EventDispatcher(executor, transportRegistry, transport, store, scheduler);  }

}
