package lib.app.core.analytics;

import android.app.Application;

/**
 * App-level analytics start; the events themselves go through StatsReporter and the pages through BaseActivity,
 * so starting it adds nothing further.
 */
public class AnalyticsManager {
    private final Application application;
    private boolean started;

    private AnalyticsManager(Application application) {
        this.application = application;
    }

    public static AnalyticsManager with(Application application) {
        return new AnalyticsManager(application);
    }

    public void start() {
        started = true;
    }
}
