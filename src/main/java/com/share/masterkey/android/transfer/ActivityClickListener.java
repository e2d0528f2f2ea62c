/*
 * Forwards a click on its view to the activity's handleExit and keeps no state beyond the activity
 * reference.
 */
package com.share.masterkey.android.transfer;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class ActivityClickListener extends ClickListener {
    final NewTransferActivity activity;
    ActivityClickListener(NewTransferActivity transferActivity) {
        this.activity = transferActivity;
    }
    @Override
    public void onViewClick(View view) {
        this.activity.handleExit();
    }
}
