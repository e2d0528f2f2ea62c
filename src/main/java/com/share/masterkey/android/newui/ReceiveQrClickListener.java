/*
 * On a tap, redraws the hotspot info from the activity's stored SSID, password and gateway IP,
 * passing true where RefreshQrClickListener passes false, and reports a stats event.
 */
package com.share.masterkey.android.newui;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;
import lib.share.stats.StatsReporter;

class ReceiveQrClickListener extends ClickListener {
    final HotspotCreateActivity activity;

    ReceiveQrClickListener(HotspotCreateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        activity.updateHotspotInfo(activity.ssid,
                activity.password, activity.gatewayIp, true);
        StatsReporter.onEvent("hw_receive_QRcode_cl");
    }
}
