/*
 * Converts a saved language string into a Locale and writes it into a resource configuration,
 * either on the application context (updateAppLocale) or on the given context (setAppLocale).
 */
package com.zennora.fastshare;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import app.util.ErrorReporter;

import java.util.Locale;

public class LocaleUtils {

    /**
     * Splits on "_": "zh" gives a language-only locale, "zh_CN" adds a country, and three or more
     * parts such as "zh_Hans_CN" fall back to the device default. A null argument throws.
     */
    public static Locale parseLocale(String lang) {
        String[] elements = lang.split("_");
        switch (elements.length) {
            case 1:
                return new Locale(elements[0]);
            case 2:
                return new Locale(elements[0], elements[1]);
            default:
                return Locale.getDefault();
        }
    }

    public static void updateAppLocale(Context context, String language) {
        ErrorReporter.debug("LanguageUtils updateAppLocale ---- " + language);
        // A null or empty language leaves the configuration untouched; setAppLocale performs no
        // such check.
        if (!TextUtils.isEmpty(language)) {
            Resources resources = context.getApplicationContext().getResources();
            Configuration config = resources.getConfiguration();
            config.locale = parseLocale(language);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLayoutDirection(parseLocale(language));
                context.createConfigurationContext(config);
            }
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    public static void setAppLocale(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = parseLocale(language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17 and later, setLocale also derives the layout direction from the locale.
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
