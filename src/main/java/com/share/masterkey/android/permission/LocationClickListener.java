/*
 * Handles taps on the location row by forwarding them to requestLocationPermission, which builds
 * its helper on first use.
 */
package com.share.masterkey.android.permission;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class LocationClickListener extends ClickListener {
    final PermissionRequestActivity activity;

    LocationClickListener(PermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        activity.requestLocationPermission();
    }
}
