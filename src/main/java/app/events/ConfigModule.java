/*
 * Supplies the upload scheduling configuration as the transport runtime's default, built from the
 * given clock; the private constructor blocks instances.
 */
package app.events;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;

/**
 * Provides the upload configuration: the transport runtime's default one for the clock.
 */
public final class ConfigModule {

    private ConfigModule() {
    }

    public static SchedulerConfig provideConfig(Clock clock) {
        return SchedulerConfig.getDefault(clock);
    }
}
