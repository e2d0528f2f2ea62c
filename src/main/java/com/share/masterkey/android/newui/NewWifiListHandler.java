package com.share.masterkey.android.newui;

import android.os.Message;

import common.base.msg.MessageCenter;
import common.base.msg.MessageHandler;

class NewWifiListHandler extends MessageHandler {
    final NewWifiListActivity activity;

    NewWifiListHandler(NewWifiListActivity activity, int[] msgIds) {
        super(msgIds);
        this.activity = activity;
    }

    /**
     * On a network-state message, the access point lists are rebuilt, then both adapters are given
     * the new lists.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MessageCenter.MSG_NETWORK_STATE_CHANGED) {
            activity.refreshAccessPoints();
            activity.nearbyAdapter.setItems(activity.shareList);
            activity.otherAdapter.setItems(activity.otherList);
        }
    }
}
