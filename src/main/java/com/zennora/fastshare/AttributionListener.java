/*
 * Forwards install conversion data from the AppsFlyer SDK as a "hw_gp_appsflyer" stats event, the
 * same event name AdIdUploadTask uses, while the other three callbacks ignore their input.
 */
package com.zennora.fastshare;

import lib.share.stats.StatsReporter;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report gp apps flyer
 */
class AttributionListener implements AppsFlyerConversionListener {

    private final FastShareApp app;

    AttributionListener(FastShareApp app) {
        this.app = app;
    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> map) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Each map entry becomes a string field, and an empty map produces no event. A
            // JSONException from any entry abandons the whole report.
            for (String key : map.keySet()) {
                jsonObject.put(key, map.get(key));
            }
            if (jsonObject.length() > 0) {
                StatsReporter.onEventWithJson("hw_gp_appsflyer", jsonObject.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onInstallConversionFailure(String error) {
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {
    }

    @Override
    public void onAttributionFailure(String error) {
    }
}
