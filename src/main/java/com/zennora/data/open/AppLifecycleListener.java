/*
 * Turns app lifecycle callbacks into named session events. Foreground, background, first activity
 * start and activity destroy are each passed to Session.track, while resume and pause do nothing.
 * Every tracking call is wrapped so any Throwable is only logged verbosely and never reaches the
 * caller. The one piece of state is a flag that limits the first-start event and its delayed
 * handler message to a single time per listener.
 */
package com.zennora.data.open;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implementation of the LifecycleCallbacks interface.
 * 
 * @see LifecycleCallbacks
 */
final class AppLifecycleListener implements LifecycleCallbacks {
    private Session session;

    /**
     * Flips to true on the first onActivityStarted call and is never reset, so later starts skip
     * both the event and the delayed message.
     */
    private AtomicBoolean firstActivityStarted = new AtomicBoolean(false);

    AppLifecycleListener(Session session) {
        this.session = session;
    }

    @Override
    public final void onAppForeground(long bootAt, boolean newSession) {
        try {
            session.track("APP_FOREGROUND");
        } catch (Throwable throwable) {
            Logger.logVerbose(throwable);
        }
    }

    @Override
    public final void onAppBackground(long bootAt, long upAt, long foregroundLength) {
        try {
            session.track("APP_BACKGROUND");
        } catch (Throwable throwable) {
            Logger.logVerbose(throwable);
        }
    }

    @Override
    public final void onActivityResumed(String className, int hashCode, long upAt,
            long foregroundLength, long resumedAt) {
    }

    @Override
    public final void onActivityPaused(long upAt, long foregroundLength, long pausedAt) {
    }

    @Override
    public final void onActivityStarted(String className, int hashCode, long upAt) {
        // only track the first activity
        try {
            if (!firstActivityStarted.get()) {
                firstActivityStarted.set(true);

                session.track("FIRST_ACTIVITY_START");
                // Sends message 2 to the session handler 3000 ms later, only together with the
                // first-start event.
                session.handler.sendEmptyMessageDelayed(2, 3000);
            }
        } catch (Throwable throwable) {
            Logger.logVerbose(throwable);
        }
    }

    @Override
    public final void onActivityDestroyed(String className, int hashCode) {
        try {
            session.track("ACTIVITY_DESTROY");
        } catch (Throwable throwable) {
            Logger.logVerbose(throwable);
        }
    }
}
