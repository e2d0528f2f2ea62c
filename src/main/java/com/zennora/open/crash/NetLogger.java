package com.zennora.open.crash;

import android.util.Log;

/** Log lines of the HTTP client, printf style. */
public class NetLogger {
    private static final String TAG = "WKNet";

    public static void log(String format, Object... args) {
        // The format always goes through String.format, so a literal % must be written as %%.
        Log.d(TAG, String.format(format, args));
    }

    public static void error(Throwable t, String message) {
        Log.e(TAG, message, t);
    }
}
