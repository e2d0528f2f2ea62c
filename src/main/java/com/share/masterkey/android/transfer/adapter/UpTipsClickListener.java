/*
 * On a click, reports the up-tips click with a role value, then broadcasts the
 * action_send_current_app intent.
 */
package com.share.masterkey.android.transfer.adapter;

import android.content.Intent;
import android.view.View;

import app.util2.BroadcastHelper;
import lib.share.stats.StatsReporter;

class UpTipsClickListener implements View.OnClickListener {
    final TransferRecordAdapter adapter;

    UpTipsClickListener(TransferRecordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The role is sender when the adapter's isSender flag is set and receiver otherwise, read
        // at click time.
        StatsReporter.reportEventWithValues("hw_file_sharing_uptips_cl", new String[]{"role"}, new String[]{adapter.isSender?"sender":"receiver"});
        BroadcastHelper.sendBroadcast(new Intent("action_send_current_app"));
    }
}
