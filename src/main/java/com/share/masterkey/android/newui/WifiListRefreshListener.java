/*
 * On a swipe to refresh, starts a Wi-Fi scan and hides the spinner 2000 ms later, whether or not
 * the scan has finished.
 */
package com.share.masterkey.android.newui;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class WifiListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NewWifiListActivity activity;
    final SwipeRefreshLayout refreshLayout;

    WifiListRefreshListener(NewWifiListActivity activity,
                            SwipeRefreshLayout refreshLayout) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onRefresh() {
        activity.wifiScanner.startScan();
        // new Handler() binds to the looper of the calling thread, which for a SwipeRefreshLayout
        // callback is the main thread.
        new Handler().postDelayed(new StopRefreshRunnable(this), 2000);
    }
}
