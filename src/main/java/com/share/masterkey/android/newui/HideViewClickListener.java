/*
 * Hides the activity's QR layout with View.GONE when the view is clicked, through the onViewClick
 * hook of the ClickListener base.
 */
package com.share.masterkey.android.newui;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class HideViewClickListener extends ClickListener {
    final HotspotCreateActivity activity;

    HideViewClickListener(HotspotCreateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        activity.qrLayout.setVisibility(View.GONE);
    }
}
