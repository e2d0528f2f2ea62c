/*
 * Plain View.OnClickListener that hides the activity's QR layout with View.GONE, so the layout no
 * longer takes space on screen.
 */
package com.share.masterkey.android.newui;

import android.view.View;

class HideViewOnClickListener implements View.OnClickListener {
    final HotspotCreateActivity activity;

    HideViewOnClickListener(HotspotCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.qrLayout.setVisibility(View.GONE);
    }
}
