/* Stand-in for the AppsFlyer attribution SDK (not available here): keeps the listener and saves what it is handed;
   there is no attribution server, so no conversion data ever arrives. */
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    static AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    /**
     * Sends nothing, unlike the real SDK, which reports the launch.
     */
    public void startTracking(Application application) {
    }

    static void saveDataToSharedPreferences(Context context, String key, String value) {
        context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    static void notifyAppOpenAttribution(Map<String, String> map) {
        if (conversionListener != null) {
            conversionListener.onAppOpenAttribution(map);
        }
    }
}
