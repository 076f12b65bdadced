/*
 * Supplies the WorkScheduler for the dependency graph, built by TransportModule.provideTransport
 * from four provided values.
 */
package app.events;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;

/**
 * Each get() resolves context, store, config and clock, then calls
 * TransportModule.provideTransport again; no instance is kept.
 */
public final class TransportFactory implements Factory {  private final Provider contextProvider;

  private final Provider storeProvider;

  private final Provider configProvider;

  private final Provider clockProvider;

  public TransportFactory(Provider contextProvider, Provider storeProvider, Provider configProvider, Provider clockProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.configProvider = configProvider;
    this.clockProvider = clockProvider;
  }

  /**
   * Raw providers make each cast a run-time check, so a provider yielding the wrong type throws
   * ClassCastException here.
   */
  @Override
  public WorkScheduler get() {  return provideTransport((Context) contextProvider.get(), (EventStore) storeProvider.get(), (SchedulerConfig) configProvider.get(), (Clock) clockProvider.get());  }

  /**
   * Same as calling the constructor; the providers are held and not called until get runs.
   */
  public static TransportFactory create(Provider contextProvider, Provider storeProvider, Provider configProvider, Provider clockProvider) {  
      return new TransportFactory(contextProvider, storeProvider, configProvider, clockProvider);  }

  /**
   * Static, so callers with the values in hand can skip the providers; a null from
   * provideTransport throws NullPointerException with this message rather than reaching an
   * injection site.
   */
  public static WorkScheduler provideTransport(Context context, EventStore store, SchedulerConfig config, Clock clock) {  return Preconditions.checkNotNull(TransportModule.provideTransport(context, store, config, clock), "Cannot return null from a non-@Nullable @Provides method");  }

}
