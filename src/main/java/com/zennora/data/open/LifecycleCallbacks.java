/*
 * Receives app foreground and background changes and activity events, each carrying its boot,
 * uptime and foreground-length timings as longs.
 */
package com.zennora.data.open;

/** App and activity lifecycle as the session sees it. */
interface LifecycleCallbacks {
    void onAppForeground(long bootAt, boolean newSession);

    void onAppBackground(long bootAt, long upAt, long foregroundLength);

    void onActivityResumed(String className, int hashCode, long upAt, long foregroundLength, long resumedAt);

    void onActivityPaused(long upAt, long foregroundLength, long pausedAt);

    void onActivityStarted(String className, int hashCode, long upAt);

    void onActivityDestroyed(String className, int hashCode);
}
