/*
 * Reads and writes string and int values in the "share_prefs" file through the application
 * context; writes use apply, so reads see them at once and they are saved to disk later.
 */
package core.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.res.drawable.ShareApplication;

/** The app's one preferences file. */
public final class Preferences {

    private Preferences() {
    }

    private static SharedPreferences prefs() {
        return ShareApplication.getAppContext().getSharedPreferences("share_prefs", Context.MODE_PRIVATE);
    }

    public static String get(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * A key stored as a string makes getInt throw ClassCastException.
     */
    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
