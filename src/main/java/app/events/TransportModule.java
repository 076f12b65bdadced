/*
 * Builds the scheduler that uploads stored events, passing it the context, the event store and the
 * configuration. JobInfoScheduler plans its jobs through the platform's JobScheduler, so the class
 * has only a static provider and a private constructor.
 */
package app.events;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;

/**
 * Provides the work scheduler that uploads persisted events: a JobScheduler job per transport
 * context, planned from the store's next call time and the configuration.
 */
public final class TransportModule {

    private TransportModule() {
    }

    /**
     * Builds a new scheduler on each call and caches nothing here.
     */
    public static WorkScheduler provideTransport(Context context, EventStore store, SchedulerConfig config,
                                                 Clock clock) {
        return new JobInfoScheduler(context, store, config);
    }
}
