/* Stand-in for the AppsFlyer attribution SDK (not available here): keeps the listener and saves what it is handed;
   there is no attribution server, so no conversion data ever arrives. */
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    static AppsFlyerConversionListener ͺ;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        ͺ = listener;
        return this;
    }

    public void startTracking(Application application) {
    }

    static void access$2000(Context context, String key, String value) {
        context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    static void access$2700(Map<String, String> map) {
        if (ͺ != null) {
            ͺ.onAppOpenAttribution(map);
        }
    }
}
