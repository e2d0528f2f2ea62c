/*
 * Routes a title-bar back click to the hotspot invite screen's exit confirmation, the same dialog
 * the system back key opens.
 */
package com.share.masterkey.android.invite;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class BackClickListener extends ClickListener {
    final InviteByHotSpotActivity activity;

    BackClickListener(InviteByHotSpotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        activity.showExitDialog();
    }
}
