/*
 * Confirms leaving the transfer screen: dismisses the activity's exitDialog, finishes the
 * activity, then reports tasks as "send" or "receive" from the isSender flag.
 */
package com.share.masterkey.android.transfer;

import android.content.DialogInterface;

import lib.share.stats.StatsReporter;

class CancelTransferListener implements DialogInterface.OnClickListener {
    final NewTransferActivity activity;
    CancelTransferListener(NewTransferActivity transferActivity) {
        this.activity = transferActivity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.exitDialog.dismiss();
        this.activity.finish();
        StatsReporter.report("hw_file_sharing_cancel_cl", new String[]{"tasks"}, new String[]{this.activity.isSender ? "send" : "receive"});
    }
}
