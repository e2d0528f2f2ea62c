/*
 * Handles taps on the wifi row by forwarding them to requestWifiPermission, which marks the row
 * pending before its checks.
 */
package com.share.masterkey.android.permission;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class WifiClickListener extends ClickListener {
    final PermissionRequestActivity activity;

    WifiClickListener(PermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        activity.requestWifiPermission();
    }
}
