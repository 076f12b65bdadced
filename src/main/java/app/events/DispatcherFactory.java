/*
 * Builds EventDispatcher instances for the dependency-injection graph from five providers. get
 * resolves every provider anew on each call and hands the values to newInstance, so nothing is
 * cached here. create and the constructor are equivalent, and newInstance lets callers that
 * already hold the values skip the providers.
 */
package app.events;

import javax.inject.Provider;

import java.util.concurrent.Executor;

import dagger.internal.Factory;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class DispatcherFactory implements Factory {  private final Provider executorProvider;

  private final Provider registryProvider;

  private final Provider workSchedulerProvider;

  private final Provider storeProvider;

  private final Provider guardProvider;

  /**
   * Providers are stored, not called, so no dependency is created until get runs.
   */
  public DispatcherFactory(Provider executorProvider, Provider registryProvider, Provider workSchedulerProvider, Provider storeProvider, Provider guardProvider) {
    this.executorProvider = executorProvider;
    this.registryProvider = registryProvider;
    this.workSchedulerProvider = workSchedulerProvider;
    this.storeProvider = storeProvider;
    this.guardProvider = guardProvider;
  }

  /**
   * The providers are raw, so each cast is checked only at run time, and a provider of the wrong
   * type throws ClassCastException here.
   */
  @Override
  public EventDispatcher get() {  return newInstance((Executor) executorProvider.get(), (BackendRegistry) registryProvider.get(), (WorkScheduler) workSchedulerProvider.get(), (EventStore) storeProvider.get(), (SynchronizationGuard) guardProvider.get());  }

  public static DispatcherFactory create(Provider executorProvider, Provider registryProvider, Provider workSchedulerProvider, Provider storeProvider, Provider guardProvider) {  
      return new DispatcherFactory(executorProvider, registryProvider, workSchedulerProvider, storeProvider, guardProvider);  }

  public static EventDispatcher newInstance(Executor executor, BackendRegistry transportRegistry, WorkScheduler workScheduler, EventStore store, SynchronizationGuard guard) {  return new EventDispatcher(executor, transportRegistry, workScheduler, store, guard);  }

}
