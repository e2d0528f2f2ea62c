/*
 * Runs on the UI thread once the socket service is bound. It sets the waiting tip, redraws the
 * hotspot info from the activity's stored SSID, password and gateway IP with false, and reports a
 * stats event.
 */
package com.share.masterkey.android.newui;

import app.res.drawable.StringResources;
import lib.share.stats.StatsReporter;

class ConnectedRunnable implements Runnable {
    final HotspotServiceConnection connection;

    ConnectedRunnable(HotspotServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.activity.connectTip.setText(StringResources.waiting_sender_connect_tips);
        connection.activity.updateHotspotInfo(connection.activity.ssid,
                connection.activity.password, connection.activity.gatewayIp, false);
        StatsReporter.onEvent("hw_receive_QRcode_sh");
    }
}
