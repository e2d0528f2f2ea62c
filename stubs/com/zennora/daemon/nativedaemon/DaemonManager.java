/* Stand-in for the native keep-alive daemon (a native library, not available here): starting the monitor does
   nothing and never throws. */
package com.zennora.daemon.nativedaemon;

import android.content.Context;

public class DaemonManager {
    private static DaemonManager instance;

    public static synchronized DaemonManager getInstance(Context context) {
        if (instance == null) {
            instance = new DaemonManager();
        }
        return instance;
    }

    public void startMonitorInMainProcess() {
    }
}
