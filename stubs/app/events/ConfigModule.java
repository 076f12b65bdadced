// Stand-in for the event transport library's configuration module (not served): a plain
// configuration with nothing to set.
package app.events;

import s1.TransportConfig;

import v1.Session;

public final class ConfigModule {

    private ConfigModule() {
    }

    public static TransportConfig provideConfig(Session session) {
        return new TransportConfig() {
        };
    }
}
