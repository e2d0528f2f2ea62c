/*
 * Handles taps on the Bluetooth row by forwarding them to requestBluetoothPermission, which builds
 * the helper on first use.
 */
package com.share.masterkey.android.permission;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class BluetoothClickListener extends ClickListener {
    final PermissionRequestActivity activity;

    BluetoothClickListener(PermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        activity.requestBluetoothPermission();
    }
}
