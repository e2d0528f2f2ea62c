/*
 * Confirm handler for the Bluetooth share dialog: it closes the dialog first, then starts sending
 * the app's own APK over Bluetooth and records a statistics event.
 */
package com.share.masterkey.android.invite;

import android.view.View;

import lib.share.stats.StatsReporter;

import com.share.masterkey.android.ui.view.ClickListener;

class BluetoothShareClickListener extends ClickListener {
    final BluetoothShareDialog dialog;

    BluetoothShareClickListener(BluetoothShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onViewClick(View view) {
        dialog.dismiss();
        dialog.shareApkViaBluetooth();
        StatsReporter.report("hw_invite_bluetooth_setting_cl");
    }
}
