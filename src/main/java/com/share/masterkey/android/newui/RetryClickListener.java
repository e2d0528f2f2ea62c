/*
 * Click handler for the sender screen's retry button that reports a stat and then closes the
 * screen.
 */
package com.share.masterkey.android.newui;

import android.app.Activity;
import android.view.View;

import lib.share.stats.StatsReporter;

import com.share.masterkey.android.ui.view.ClickListener;

/**
 * Retry finishes this screen with RESULT_CANCELED so the caller can start again.
 */
class RetryClickListener extends ClickListener {
    final SenderConnectActivity activity;

    RetryClickListener(SenderConnectActivity senderconnectactivity) {
        activity = senderconnectactivity;
    }

    @Override
    public void onViewClick(View view) {
        StatsReporter.report("hw_send_loading_retry_c");
        // setResult has to come before finish for the caller to receive RESULT_CANCELED.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
