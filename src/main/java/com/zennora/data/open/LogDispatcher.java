/*
 * Fans each log call out to every logger in Logger.loggers, in list order, passing the same
 * arguments unchanged. Each method shown only forwards, so this class writes nothing itself and
 * its println is never meant to be reached.
 */
package com.zennora.data.open;

/**
 * Logger dispatcher class.
 */
final class LogDispatcher extends Logger.BaseLogger {

    @Override
    public final void logVerbose(String message, Object... args) {
        // The list is read on each call, so the receivers are whatever Logger.loggers holds at
        // that moment.
        for (Logger.BaseLogger loggerInList : Logger.loggers) {
            loggerInList.logVerbose(message, args);
        }
    }

    @Override
    public final void logDebug(String message, Object... args) {
        for (Logger.BaseLogger loggerInList : Logger.loggers) {
            loggerInList.logDebug(message, args);
        }
    }

    @Override
    public final void logError(Throwable ex) {
        for (Logger.BaseLogger loggerInList : Logger.loggers) {
            loggerInList.logError(ex);
        }
    }

    @Override
    public final void logInfo(String message, Object... args) {
        for (Logger.BaseLogger loggerInList : Logger.loggers) {
            loggerInList.logInfo(message, args);
        }
    }

    @Override
    public final void logWarn(String message, Object... args) {
        for (Logger.BaseLogger loggerInList : Logger.loggers) {
            loggerInList.logWarn(message, args);
        }
    }

    @Override
    public final void logVerbose(Throwable throwable, String message, Object... args) {
        for (Logger.BaseLogger loggerInList : Logger.loggers) {
            loggerInList.logVerbose(throwable, message, args);
        }
    }

    @Override
    public final void logDebug(Throwable throwable, String message, Object... args) {
        for (Logger.BaseLogger loggerInList : Logger.loggers) {
            loggerInList.logDebug(throwable, message, args);
        }
    }

    @Override
    public final void logVerbose(Throwable throwable) {
        for (Logger.BaseLogger loggerInList : Logger.loggers) {
            loggerInList.logVerbose(throwable);
        }
    }

    /**
     * Throws AssertionError because this class only forwards; reaching println means a BaseLogger
     * path was not overridden here and its message would otherwise be lost.
     */
    @Override
    protected final void println(int priority, String tag, String msg, Throwable tr) {
        throw new AssertionError("Missing override for log method.");
    }
}
