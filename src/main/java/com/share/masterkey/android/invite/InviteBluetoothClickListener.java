/*
 * Handles the Bluetooth option on the invite main screen by showing the reusable Bluetooth share
 * dialog, then records a statistics event.
 */
package com.share.masterkey.android.invite;

import android.view.View;

import lib.share.stats.StatsReporter;

import com.share.masterkey.android.ui.view.ClickListener;

class InviteBluetoothClickListener extends ClickListener {
    final InviteMainActivity activity;

    InviteBluetoothClickListener(InviteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        activity.showBluetoothDialog();
        StatsReporter.report("hw_invite_bluetooth_cl");
    }
}
