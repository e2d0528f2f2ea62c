package lib.app.core.cache;

import android.content.Context;

/**
 * The main process's cache holder; nothing in the app caches through it yet.
 */
public class CacheManager {
    private Context context;

    private CacheManager(Context context) {
        this.context = context;
    }

    public static CacheManager create(Context context) {
        return new CacheManager(context);
    }

    public void release() {
        context = null;
    }
}
