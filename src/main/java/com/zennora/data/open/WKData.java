package com.zennora.data.open;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Facade of the data SDK, started by WKConfig (found by reflection). Events before init are
 * dropped. Page start/end set the page that later events carry and record the SDK's own
 * $page_s / $page_e events (duration in ms on the end).
 */
public final class WKData {
    /**
     * Volatile so that callers on any thread see init() finish. It is set only after
     * DataApi.init() returns.
     */
    private static volatile boolean ready;
    /**
     * Read and written only inside the synchronized page methods.
     */
    private static long pageStart;

    static void init() {
        DataApi.init();
        ready = true;
    }

    public static void onEvent(String eventId) {
        onEvent(eventId, null, 0);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        onEvent(eventId, params, 0);
    }

    public static void onEvent(String eventId, Map<String, String> params, long duration) {
        if (!ready) {
            Logger.logWarn("not initialised, event dropped: %s", eventId);
            return;
        }
        DataApi.onEvent(eventId, params, duration);
    }

    public static synchronized void onPageStart(String page) {
        // The page is set even before init, while its $page_s event is dropped.
        Globals.pageId = page;
        // elapsedRealtime is monotonic, so wall-clock changes don't skew page durations.
        pageStart = SystemClock.elapsedRealtime();
        record("$page_s", page, 0);
    }

    public static synchronized void onPageEnd(String page) {
        // Measured from the latest onPageStart, whatever its page. A start at 10000 and an end at
        // 12500 give 2500 ms. Without any start the value is the time since boot.
        record("$page_e", page, SystemClock.elapsedRealtime() - pageStart);
        Globals.pageId = null;
    }

    private static void record(String eventId, String page, long duration) {
        if (!ready) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page);
        DataApi.recordEvent(eventId, params, duration);
    }
}
