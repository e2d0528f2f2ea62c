/*
 * Scan callback for the sender screen: on status 1, logged as success, it stops the scanner and
 * asks the activity to connect, and it ignores every other status.
 */
package com.share.masterkey.android.newui;

import app.base.util.ResultCallback;
import app.log.ShareLog;

class HotspotScanCallbackNew implements ResultCallback {
    final SenderConnectActivity activity;

    HotspotScanCallbackNew(SenderConnectActivity senderconnectactivity) {
        activity = senderconnectactivity;
    }

    @Override
    public void onResult(int statusCode, String status, Object result) {
        if (statusCode == 1) {
            ShareLog.logDebug("Nimbo", "WifiScanner SUCCESS");
            activity.scanner.stop();
            activity.connectToAp();
        }
    }
}
