package com.share.masterkey.android.ui.view;

import android.view.View;

import app.share.feature.module.common.click.ThrottledLog;

public abstract class ClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // Clicks arriving while throttled are ignored.
        if (ThrottledLog.isThrottled()) {
            return;
        } else {
            onViewClick(v);
        }
    }

    public abstract void onViewClick(View view);
}
