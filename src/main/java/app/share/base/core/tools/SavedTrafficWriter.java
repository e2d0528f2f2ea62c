/*
 * Writes under SavedTrafficUtils' own preferences file and key, so its reader sees the value.
 */
package app.share.base.core.tools;

import android.content.Context;

import core.share.base.app.tools.SavedTrafficUtils;

/**
 * Stores the saved-traffic total that {@link SavedTrafficUtils#getSavedBytes} reads.
 */
public class SavedTrafficWriter {
    public static void setSavedBytes(Context context, long total) {
        // Replaces the stored total rather than adding to it. apply() saves in the background.
        context.getSharedPreferences(SavedTrafficUtils.PREFS, Context.MODE_PRIVATE).edit()
                .putLong(SavedTrafficUtils.KEY, total).apply();
    }
}
