package com.zennora.data.open;

import android.os.Handler;
import android.os.Looper;

/** The app session: keeps the last lifecycle state tracked and when it came. */
final class Session {
    /**
     * Posts run on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    volatile String state;
    /**
     * Wall-clock ms. state and stateTime are written separately, so a reader may see one updated
     * before the other.
     */
    volatile long stateTime;

    void track(String state) {
        this.state = state;
        this.stateTime = System.currentTimeMillis();
    }
}
