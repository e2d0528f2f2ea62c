package lib.app.core;

import android.content.Context;

/**
 * The language the user chose for the app ("en", "zh_CN"); "" when none was chosen.
 */
public class LanguageSettings {
    public static String getLanguage(Context context) {
        // Read only here; a missing entry gives the empty default.
        return context.getSharedPreferences("language_settings", Context.MODE_PRIVATE).getString("language", "");
    }
}
