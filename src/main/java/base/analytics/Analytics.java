package base.analytics;

import base.core.settings.AppSettings;

/**
 * Usage tracking. No tracking service is bound in this app: the tracker only keeps its settings,
 * and records nothing while they are disabled.
 */
public final class Analytics {
    public static final Analytics instance = new Analytics();

    private final Tracker tracker = new Tracker();

    private Analytics() {
    }

    public Tracker getTracker() {
        return tracker;
    }

    public static final class Tracker {
        private AppSettings.Config config;

        public void setConfig(AppSettings.Config config) {
            this.config = config;
        }

        public boolean isEnabled() {
            return config != null && config.isEnabled();
        }
    }
}
