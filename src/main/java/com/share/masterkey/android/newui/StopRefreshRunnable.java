/*
 * Stops the swipe-refresh spinner of the WifiListRefreshListener that owns it, 2000 ms after
 * onRefresh posts it.
 */
package com.share.masterkey.android.newui;

class StopRefreshRunnable implements Runnable {
    final WifiListRefreshListener listener;

    StopRefreshRunnable(WifiListRefreshListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.refreshLayout.setRefreshing(false);
    }
}
