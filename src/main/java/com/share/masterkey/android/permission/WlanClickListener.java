/*
 * Handles taps on the wlan row by forwarding them to requestWlanEnable, which marks the row
 * pending first.
 */
package com.share.masterkey.android.permission;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class WlanClickListener extends ClickListener {
    final PermissionRequestActivity activity;

    WlanClickListener(PermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        activity.requestWlanEnable();
    }
}
