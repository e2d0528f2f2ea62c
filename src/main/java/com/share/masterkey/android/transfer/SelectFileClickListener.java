/*
 * Opens the activity's file selector panel and reports role "sender" or "receiver" from isSender.
 * fileSelector must already be set, since the call is not null-checked.
 */
package com.share.masterkey.android.transfer;

import android.view.View;

import lib.share.stats.StatsReporter;
import com.share.masterkey.android.ui.view.ClickListener;

class SelectFileClickListener extends ClickListener {
    final NewTransferActivity activity;
    SelectFileClickListener(NewTransferActivity transferActivity) {
        this.activity = transferActivity;
    }
    @Override
    public void onViewClick(View view) {
        this.activity.fileSelector.show();
        StatsReporter.report("hw_file_sharing_select_file_cl", new String[]{"role"}, new String[]{this.activity.isSender ? "sender" : "receiver"});
    }
}
