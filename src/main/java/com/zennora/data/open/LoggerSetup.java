package com.zennora.data.open;

import android.content.Context;
import android.util.Log;

/** Added in every mode: sets up the LogWriter for this context and saves warnings and errors. */
final class LoggerSetup extends Logger.BaseLogger {
    private final LogWriter writer;

    LoggerSetup(Context context) {
        writer = new LogWriter(context);
    }

    @Override
    protected void println(int priority, String tag, String msg, Throwable tr) {
        // Only WARN (5) and above, that is WARN, ERROR and ASSERT, are saved. Lower priorities are
        // dropped.
        if (priority >= Log.WARN) {
            LogWriter.logSave(tag, msg);
        }
    }
}
