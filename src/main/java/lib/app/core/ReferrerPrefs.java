/*
 * Stores the last reported install referrer and the time it was reported in a private
 * shared-preferences file, with one static getter and one static setter per value. Each setter
 * writes with apply(), so getters see the new value at once while the write to disk happens later.
 */
package lib.app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last install referrer reported and when it was reported (0 and "" before the first one).
 */
public class ReferrerPrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("install_referrer", Context.MODE_PRIVATE);
    }

    public static long getReferrerTime(Context context) {
        return prefs(context).getLong("referrer_time", 0);
    }

    public static String getReferrer(Context context) {
        return prefs(context).getString("referrer", "");
    }

    public static void setReferrerTime(Context context, long time) {
        prefs(context).edit().putLong("referrer_time", time).apply();
    }

    public static void setReferrer(Context context, String referrer) {
        prefs(context).edit().putString("referrer", referrer).apply();
    }
}
