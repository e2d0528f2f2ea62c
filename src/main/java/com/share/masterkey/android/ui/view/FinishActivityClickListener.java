/*
 * Throttled handler that finishes the activity hosting the given TitleBar. The cast requires the
 * TitleBar's context to be an Activity; any other context throws ClassCastException.
 */
package com.share.masterkey.android.ui.view;

import android.app.Activity;
import android.view.View;

class FinishActivityClickListener extends ClickListener {

    final TitleBar titleBar;

    FinishActivityClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onViewClick(View view) {
        Activity activity = (Activity) titleBar.getContext();
        activity.finish();
    }
}
