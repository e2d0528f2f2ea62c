/*
 * On a click, broadcasts the action_send_current_app intent and then reports the sub-inv tips
 * click as a stats event with no extra values.
 */
package com.share.masterkey.android.transfer.adapter;

import android.content.Intent;
import android.view.View;

import app.util2.BroadcastHelper;
import lib.share.stats.StatsReporter;

class SubInvTipsClickListener implements View.OnClickListener {
    final TransferRecordAdapter adapter;

    SubInvTipsClickListener(TransferRecordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        BroadcastHelper.sendBroadcast(new Intent("action_send_current_app"));
        StatsReporter.reportEvent("hw_file_sharing_sub_inv_tips_cl");
    }
}
