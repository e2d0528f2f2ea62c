package com.share.masterkey.android.newui;

import app.base.util.ResultCallback;

class WifiListCallback implements ResultCallback {
    final NewWifiListActivity activity;

    WifiListCallback(NewWifiListActivity activity) {
        this.activity = activity;
    }

    /**
     * Only an errorCode of 1 triggers a refresh. Any other code leaves the lists unchanged.
     */
    @Override
    public void onResult(int errorCode, String errorMessage, Object obj) {
        if (errorCode == 1) {
            activity.refreshAccessPoints();
            activity.nearbyAdapter.setItems(activity.shareList);
            activity.otherAdapter.setItems(activity.otherList);
        }
    }
}
