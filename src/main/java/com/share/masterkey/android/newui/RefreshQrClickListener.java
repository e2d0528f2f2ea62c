/*
 * Redraws the hotspot info from the activity's current SSID, password and gateway IP with the last
 * argument false. This is the same call ConnectedRunnable makes after the service binds.
 */
package com.share.masterkey.android.newui;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class RefreshQrClickListener extends ClickListener {
    final HotspotCreateActivity activity;

    RefreshQrClickListener(HotspotCreateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        activity.updateHotspotInfo(activity.ssid,
                activity.password, activity.gatewayIp, false);
    }
}
