package app.util;

import android.os.Build;

/**
 * Static checks of the running platform's API level.
 */
public final class CompatUtils {

    /** Property animators came with API 11. */
    public static boolean isAnimationSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
