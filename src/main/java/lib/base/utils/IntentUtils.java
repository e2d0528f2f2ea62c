package lib.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import lib.share.client.app.util.DisplayUtils;

public final class IntentUtils {

    private IntentUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen width less a 32 dp margin on each side. */
    public static int getDialogWidth(Context context) {
        // For example, 1080 px wide at density 3 gives 1080 - 2 * 96 = 888 px.
        return getScreenWidth(context) - 2 * DisplayUtils.dpToPx(context, 32);
    }

    /** Starts the activity; no app to handle it, or no right to, is ignored. */
    public static void startActivitySafely(Context context, Intent intent) {
        // Only these two are swallowed; any other failure from startActivity still reaches the
        // caller.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
        }
    }
}
