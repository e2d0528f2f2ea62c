package base.app.os;

import android.os.Build;

/**
 * Version gates for status bar styling; API 19 is KitKat.
 */
public final class DeviceSupport {

    /** Translucent status bars came with API 19. */
    public static boolean isTranslucentStatusBarSupported() {
        return Build.VERSION.SDK_INT >= 19;
    }
}
