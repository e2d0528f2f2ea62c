package com.share.masterkey.android.newui;

import android.view.View;

import lib.share.stats.StatsReporter;

import com.share.masterkey.android.ui.view.ClickListener;

/**
 * Retry finishes this screen with result 0 so the caller can start again.
 */
class RetryClickListener extends ClickListener {
    final SenderConnectActivity activity;

    RetryClickListener(SenderConnectActivity senderconnectactivity) {
        activity = senderconnectactivity;
    }

    @Override
    public void onViewClick(View view) {
        StatsReporter.report("hw_send_loading_retry_c");
        activity.setResult(0);
        activity.finish();
    }
}
