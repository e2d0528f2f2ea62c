/*
 * Forwards a click on the scan control to the activity's requestCameraPermission, then logs the
 * scan-click stats event.
 */
package com.share.masterkey.android.newui;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

import lib.share.stats.StatsReporter;

class ScanClickListener extends ClickListener {
    final NewWifiScanActivity activity;

    ScanClickListener(NewWifiScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.requestCameraPermission();
        StatsReporter.onEvent("hw_send_scan_cl");
    }
}
