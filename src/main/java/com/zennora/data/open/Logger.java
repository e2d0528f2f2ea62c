/*
 * Static logging front end: each call goes to a single LogDispatcher, and concrete BaseLogger
 * subclasses decide where a formatted line ends up. The public BaseLogger methods all funnel into
 * prepare, which builds one message from the format, its arguments and any throwable's stack
 * trace. prepare then tags the message "WKData" and hands it to println.
 */
package com.zennora.data.open;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's log: static calls go through one LogDispatcher to every logger added for the current
 * mode (OpenConfig.switchMode).
 */
public final class Logger {
    /**
     * Copy-on-write, so iterating while another thread adds loggers or clears the list does not
     * throw ConcurrentModificationException.
     */
    static final List<BaseLogger> loggers = new CopyOnWriteArrayList<BaseLogger>();

    private static final BaseLogger DISPATCHER = new LogDispatcher();

    public static void logError(Throwable throwable) {
        DISPATCHER.logError(throwable);
    }

    public static void logVerbose(Throwable throwable) {
        DISPATCHER.logVerbose(throwable);
    }

    public static void logWarn(String message, Object... args) {
        DISPATCHER.logWarn(message, args);
    }

    static void reset() {
        loggers.clear();
    }

    static void addLogger(BaseLogger logger) {
        loggers.add(logger);
    }

    public abstract static class BaseLogger {
        public void logVerbose(String message, Object... args) {
            prepare(Log.VERBOSE, null, message, args);
        }

        public void logDebug(String message, Object... args) {
            prepare(Log.DEBUG, null, message, args);
        }

        public void logError(Throwable ex) {
            // Calls the varargs prepare with an empty args array; the null message becomes empty
            // text.
            prepare(Log.ERROR, ex, null);
        }

        public void logInfo(String message, Object... args) {
            prepare(Log.INFO, null, message, args);
        }

        public void logWarn(String message, Object... args) {
            prepare(Log.WARN, null, message, args);
        }

        public void logVerbose(Throwable throwable, String message, Object... args) {
            prepare(Log.VERBOSE, throwable, message, args);
        }

        public void logDebug(Throwable throwable, String message, Object... args) {
            prepare(Log.DEBUG, throwable, message, args);
        }

        public void logVerbose(Throwable throwable) {
            prepare(Log.VERBOSE, throwable, null);
        }

        private void prepare(int priority, Throwable t, String message, Object... args) {
            // Formatting runs only when arguments are given, so a message containing "%" with no
            // args prints as is: logWarn("50% done") stays "50% done".
            String msg = message == null ? "" : args.length > 0 ? String.format(message, args) : message;
            if (t != null) {
                // The stack trace goes on its own line after the message, or stands alone when
                // there is no message, as with logError(Throwable).
                msg = msg + (msg.isEmpty() ? "" : "\n") + Log.getStackTraceString(t);
            }
            println(priority, "WKData", msg, t);
        }

        protected abstract void println(int priority, String tag, String msg, Throwable tr);
    }
}
