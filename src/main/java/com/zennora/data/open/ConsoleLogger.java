package com.zennora.data.open;

import android.util.Log;

/** Test hosts: every line to the system log. */
final class ConsoleLogger extends Logger.BaseLogger {
    @Override
    protected void println(int priority, String tag, String msg, Throwable tr) {
        // Only the message reaches the log; tr is not printed.
        Log.println(priority, tag, msg);
    }
}
