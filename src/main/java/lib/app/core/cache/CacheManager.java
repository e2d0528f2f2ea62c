package lib.app.core.cache;

import android.content.Context;

/**
 * The main process's cache holder; nothing in the app caches through it yet.
 */
public class CacheManager {

    private CacheManager() {
    }

    /**
     * The context is unused; each call returns a new instance with no state.
     */
    public static CacheManager create(Context context) {
        return new CacheManager();
    }

    public void release() {
    }
}
