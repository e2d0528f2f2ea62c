/*
 * Handles a tap on a hotspot entry: the tapped view's tag must hold an AccessPoint, which goes to
 * connectHotspot before the click event is reported.
 */
package com.share.masterkey.android.newui;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;
import com.share.masterkey.android.wifi.model.AccessPoint;

import lib.share.stats.StatsReporter;

class HotspotClickListener extends ClickListener {
    final NewWifiScanActivity activity;

    HotspotClickListener(NewWifiScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        AccessPoint item = (AccessPoint) v.getTag();
        activity.connectHotspot(item);
        StatsReporter.onEvent("hw_send_c_device");
    }
}
