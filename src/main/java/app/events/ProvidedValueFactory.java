/*
 * Supplies a SchedulerConfig to the dependency graph by resolving a Clock on every get call and
 * passing it to ConfigModule.provideConfig, with no caching.
 */
package app.events;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;

public final class ProvidedValueFactory implements Factory {  private final Provider clockProvider;

  public ProvidedValueFactory(Provider clockProvider) {
    this.clockProvider = clockProvider;
  }

  @Override
  public SchedulerConfig get() {  return provideValue((Clock) clockProvider.get());  }

  public static ProvidedValueFactory create(Provider clockProvider) {  
      return new ProvidedValueFactory(clockProvider);  }

  /**
   * A null result from provideConfig throws NullPointerException with the given message instead of
   * being injected.
   */
  public static SchedulerConfig provideValue(Clock clock) {  return Preconditions.checkNotNull(ConfigModule.provideConfig(clock), "Cannot return null from a non-@Nullable @Provides method");  }

}
