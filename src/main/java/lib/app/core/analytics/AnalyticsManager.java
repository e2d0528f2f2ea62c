package lib.app.core.analytics;

import android.app.Application;

/**
 * App-level analytics start; the events themselves go through StatsReporter and the pages through BaseFragment
 * (PageTracker), so starting it adds nothing further.
 */
public class AnalyticsManager {

    private AnalyticsManager() {
    }

    /**
     * The application is not used; each call returns a new instance with no state.
     */
    public static AnalyticsManager with(Application application) {
        return new AnalyticsManager();
    }

    public void start() {
    }
}
