package com.share.masterkey.android.newui;

import common.share.sdk.core.wifi.scan.WifiScanner;

class ScanStartRunnable implements Runnable {

    final WifiScanner scanner;
    final NewWifiListActivity activity;

    ScanStartRunnable(NewWifiListActivity activity, WifiScanner scanner) {
        this.activity = activity;
        this.scanner = scanner;
    }

    /**
     * Held as a Runnable so the scanner start can be posted or delayed.
     */
    @Override
    public void run() {
        scanner.start(activity);
    }
}
