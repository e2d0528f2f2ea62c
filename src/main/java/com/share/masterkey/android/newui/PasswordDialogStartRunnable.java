package com.share.masterkey.android.newui;

import app.share.core.android.net.dialog.PasswordDialog;

/**
 * Starts the password dialog against the Wi-Fi list screen when run.
 */
class PasswordDialogStartRunnable implements Runnable {

    final PasswordDialog dialog;
    final NewWifiListActivity activity;

    PasswordDialogStartRunnable(NewWifiListActivity activity, PasswordDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Held as a Runnable so the dialog start can be posted or delayed.
     */
    @Override
    public void run() {
        dialog.start(activity);
    }
}
