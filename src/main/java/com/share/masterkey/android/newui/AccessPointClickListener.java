/*
 * Handles a tap on one access point row. A connected access point goes straight to
 * launchSenderConnect with an empty string and false, and any other goes to tryConnect.
 */
package com.share.masterkey.android.newui;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;
import com.share.masterkey.android.wifi.model.AccessPoint;
import lib.share.stats.StatsReporter;

class AccessPointClickListener extends ClickListener {

    final NewWifiListActivity.WifiListAdapter adapter;
    final AccessPoint accessPoint;

    AccessPointClickListener(NewWifiListActivity.WifiListAdapter adapter,
                             AccessPoint accessPoint) {
        super();
        this.adapter = adapter;
        this.accessPoint = accessPoint;
    }

    @Override
    public void onViewClick(View view) {
        if (accessPoint.isConnected()) {
            adapter.activity.launchSenderConnect(accessPoint, "", false);
        } else {
            adapter.activity.tryConnect(accessPoint);
        }
        // Sent after either branch, so the event is counted on every tap.
        StatsReporter.onEvent("hw_send_wifi_cl");
    }
}
