package lib.app.core;

import android.content.Context;

/**
 * The main process's session holder; nothing in the app reads a session yet.
 */
public class SessionManager {

    /**
     * The context is not kept; neither construction nor release holds any state.
     */
    public SessionManager(Context context) {
    }

    public void release() {
    }
}
