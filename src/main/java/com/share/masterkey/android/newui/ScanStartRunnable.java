package com.share.masterkey.android.newui;

import app.share.core.android.net.dialog.PasswordDialog;

class ScanStartRunnable implements Runnable {

    final PasswordDialog scanner;
    final NewWifiListActivity activity;

    ScanStartRunnable(NewWifiListActivity activity, PasswordDialog scanner) {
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
