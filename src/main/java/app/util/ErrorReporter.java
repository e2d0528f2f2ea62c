/*
 * Static log helpers that tag every line "ErrorReporter" and pass it to ShareLog at debug, info,
 * warn or error level. The printf-style variants format only when arguments are given.
 */
package app.util;

import app.log.ShareLog;

/** printf-style log lines, printed through ShareLog. */
public final class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void debug(String msg) {
        ShareLog.logDebug(TAG, msg);
    }

    public static void info(String msg) {
        ShareLog.logInfo(TAG, msg);
    }

    public static void warn(String msg) {
        ShareLog.logWarn(TAG, msg);
    }

    public static void log(String format, Object... args) {
        // With no arguments the text is logged as written, so "50% done" is not run through
        // String.format, which would throw on its "% d" pattern.
        ShareLog.logInfo(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void report(String format, Object... args) {
        ShareLog.logError(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void report(Throwable e) {
        ShareLog.logError(TAG, e);
    }

    public static void logException(Throwable e) {
        ShareLog.logError(TAG, e);
    }
}
