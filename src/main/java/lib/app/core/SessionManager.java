package lib.app.core;

import android.content.Context;

/**
 * The main process's session holder; nothing in the app reads a session yet.
 */
public class SessionManager {
    private Context context;

    public SessionManager(Context context) {
        this.context = context;
    }

    public void release() {
        context = null;
    }
}
