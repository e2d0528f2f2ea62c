package app.module.share.res.util;

import android.content.Context;
import android.content.res.Resources;

public final class StatusBarUtils {

    /** The platform's status_bar_height dimen in pixels, 0 when the platform has none. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looked up by name at run time, since this dimen is not public in android.R.
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is unknown.
        return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
    }
}
