/*
 * Installs itself as the process-wide default uncaught exception handler. When a thread dies it
 * records an APP_CRASH event through the session, then hands the exception to whatever handler was
 * installed before it.
 */
package com.zennora.data.open;

/**
 * Crash report for application.
 */
final class CrashReporter implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler previousHandler;

    private Session session;

    public CrashReporter(Session session) {
        this.session = session;

        Thread.UncaughtExceptionHandler current = Thread
                .getDefaultUncaughtExceptionHandler();
        if (current == this) {
            return;
        }

        this.previousHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        try {
            this.session.track("APP_CRASH");
        } catch (Throwable thr) {
            Logger.logVerbose(thr);
        }

        // Stops when there was no earlier handler or it is the current default, so the exception
        // is not passed back into the installed handler.
        if (this.previousHandler == null
                || this.previousHandler == Thread.getDefaultUncaughtExceptionHandler()) {
            return;
        }

        this.previousHandler.uncaughtException(t, e);
    }
}
