package core.share.base.app.tools;

import android.content.Context;

/**
 * Total bytes moved without mobile data, kept across transfers.
 */
public class SavedTrafficUtils {
    public static final String PREFS = "saved_traffic";
    public static final String KEY = "saved_bytes";

    /**
     * 0 until a total has been stored under KEY in PREFS.
     */
    public static long getSavedBytes(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY, 0);
    }
}
