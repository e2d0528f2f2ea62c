/*
 * Logs every scanner result and refreshes the activity's access point list only for result code 1,
 * which is logged as success; other codes are only logged.
 */
package com.share.masterkey.android.newui;

import app.base.util.ResultCallback;
import app.log.ShareLog;

class WifiScanCallback implements ResultCallback {
    final NewWifiScanActivity activity;

    WifiScanCallback(NewWifiScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int what, String reason, Object extra) {
        ShareLog.logDebug(activity.TAG, "WifiScanner: " + what + " - " + reason + " - " + extra);
        if (what == 1) {
            ShareLog.logDebug(activity.TAG, "WifiScanner SUCCESS");
            activity.updateAccessPoints();
        }
    }
}
