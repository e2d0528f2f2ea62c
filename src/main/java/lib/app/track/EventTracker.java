package lib.app.track;

import android.content.Context;

import lib.share.stats.StatsReporter;

/** Tracks the app's own plain events through the stats facade. */
public final class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    /**
     * Does nothing here; StatsReporter is started through its own init.
     */
    public static void init(Context context) {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String eventId) {
        StatsReporter.onEvent(eventId);
    }
}
