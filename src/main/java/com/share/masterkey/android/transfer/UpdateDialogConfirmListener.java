/*
 * Confirm handler for the update dialog. It reports action "1" before asking the activity to send
 * the current app, and, unlike the other confirm listeners here, it neither checks throttling nor
 * dismisses the dialog itself.
 */
package com.share.masterkey.android.transfer;

import android.content.DialogInterface;

import lib.share.stats.StatsReporter;

class UpdateDialogConfirmListener implements DialogInterface.OnClickListener {
    final NewTransferActivity activity;
    UpdateDialogConfirmListener(NewTransferActivity transferActivity) {
        this.activity = transferActivity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        StatsReporter.report("hw_file_sharing_updial_cl", new String[]{"action"}, new String[]{"1"});
        this.activity.sendCurrentApp();
    }
}
