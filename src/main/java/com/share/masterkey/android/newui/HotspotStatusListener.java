package com.share.masterkey.android.newui;

import android.view.View;

import app.res.drawable.StringResources;

/**
 * 大厅二维码界面热点管理器变化监听器
 */

class HotspotStatusListener implements HotspotHelper.HotspotListener {
    final HotspotCreateActivity activity;

    HotspotStatusListener(HotspotCreateActivity activity) {
        this.activity = activity;
    }

    /**
     * pollCount counts the polls of HotspotHelper's PollHandler. While the QR layout is hidden,
     * only the first two polls change the tip; later polls leave it as is.
     */
    @Override
    public void onPollCountChanged(int pollCount) {
        if (activity.showQrLayout.getVisibility() != View.VISIBLE) {
            if (pollCount == 1) {
                activity.connectTip.setText(StringResources.ap_waiting_tips);
            } else if (pollCount == 2) {
                activity.connectTip.setText(StringResources.ap_waiting2_tips);
            }
        } else {
            activity.connectTip.setText(StringResources.waiting_sender_connect_tips);
        }
    }

    @Override
    public void onHotspotCreated(String ssid, String password) {
        // The server is started before qrMode is set, so qrMode only turns true once
        // startHotspotServer has returned without throwing.
        activity.startHotspotServer(ssid, password);
        activity.qrMode = true;
    }
}
