/*
 * Receives the install referrer broadcast, URL-decodes its "referrer" extra, and reports its
 * key/value pairs as a "hw_gp_adanalytics" event. ReferrerPrefs keeps the last reported referrer
 * and the time it was reported; both are written after the event, so a later broadcast with the
 * same string, compared ignoring case, is skipped.
 */
package com.zennora.fastshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.app.core.ReferrerPrefs;
import app.log.ShareLog;
import lib.share.stats.StatsReporter;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class GPInstallReferrerReceiver extends BroadcastReceiver {
    private static final String TAG = "GPInstallReferrerReceiv";

    @Override
    public void onReceive(Context context, Intent intent) {
        handleReferrer(context, intent);
    }

    /**
     * Reports the install referrer when none was stored yet or it changed.
     */
    private void handleReferrer(Context context, Intent intent) {
        String referrer = extractReferrer(intent);
        ShareLog.logDebug(TAG, "Referer\u00a0is:\u00a0" + referrer);
        // Reports when the saved time is 0 or the referrer differs from the saved one. An empty
        // referrer is still reported in the first case, and it produces an empty parameter map.
        if (ReferrerPrefs.getReferrerTime(context) == 0
                || !referrer.equalsIgnoreCase(ReferrerPrefs.getReferrer(context))) {
            ShareLog.logDebug(TAG, "port\u00a0is:\u00a0" + referrer);
            Map<String, String> args = new HashMap<String, String>();
            // Splits on "&" and then on "=", and drops pieces without exactly one "=":
            // "a=1&b&c=x=y" keeps only a→1. A repeated key overwrites the earlier value.
            String[] ref_kvs = referrer.split("&");
            for (String ref_kv : ref_kvs) {
                String[] kv = ref_kv.split("=");
                if (kv.length == 2) {
                    args.put(kv[0], kv[1]);
                    ShareLog.logDebug(TAG, "key:" + kv[0] + "  value:" + kv[1]);
                }
            }
            StatsReporter.onEventWithParams("hw_gp_adanalytics", args);
            ReferrerPrefs.setReferrerTime(context, System.currentTimeMillis());
            ReferrerPrefs.setReferrer(context, referrer);
        }
    }

    /**
     * Never returns null; it returns "" when the extra is missing or decoding throws. Decoding
     * happens before splitting, so an encoded "&" or "=" inside a value becomes a separator.
     */
    private String extractReferrer(Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        try {
            if (referrer != null) {
                String decoded = URLDecoder.decode(referrer, "UTF-8");
                if (decoded != null) {
                    return decoded;
                }
            }
        } catch (Exception e) {
        }

        return "";
    }
}
