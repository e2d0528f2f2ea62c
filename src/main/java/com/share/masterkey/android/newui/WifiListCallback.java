package com.share.masterkey.android.newui;

import app.base.util.ResultCallback;

class WifiListCallback implements ResultCallback {
    final NewWifiListActivity activity;

    WifiListCallback(NewWifiListActivity activity) {
        this.activity = activity;
    }

    /**
     * Only a code of 1 triggers a refresh. Any other code leaves the lists unchanged.
     */
    @Override
    public void onResult(int code, String msg, Object data) {
        if (code == 1) {
            activity.refreshAccessPoints();
            activity.nearbyAdapter.setItems(activity.shareList);
            activity.otherAdapter.setItems(activity.otherList);
        }
    }
}
