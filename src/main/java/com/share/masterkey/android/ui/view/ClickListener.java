/*
 * Base click handler that passes every click through ClickThrottle and forwards only unthrottled
 * ones to the subclass hook onViewClick.
 */
package com.share.masterkey.android.ui.view;

import android.view.View;

import app.share.feature.module.common.click.ClickThrottle;

public abstract class ClickListener implements View.OnClickListener {

    /**
     * Declared final so subclasses cannot skip the throttle check; they implement onViewClick
     * instead.
     */
    @Override
    public final void onClick(View v) {
        // Clicks arriving while throttled are ignored.
        if (ClickThrottle.isThrottled()) {
            return;
        } else {
            onViewClick(v);
        }
    }

    public abstract void onViewClick(View view);
}
