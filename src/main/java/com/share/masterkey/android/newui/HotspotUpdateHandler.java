package com.share.masterkey.android.newui;

import android.os.Message;

import common.base.msg.MessageCenter;
import common.base.msg.MessageHandler;

/**
 * Refreshes the hotspot list only for the network-state message; other subscribed messages reach
 * only the base handler.
 */
class HotspotUpdateHandler extends MessageHandler {
    final NewWifiScanActivity activity;

    HotspotUpdateHandler(NewWifiScanActivity activity, int[] msgList) {
        super(msgList);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MessageCenter.MSG_NETWORK_STATE_CHANGED) {
            activity.updateAccessPoints();
        }
    }
}
