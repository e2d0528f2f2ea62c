/*
 * Handles taps on the write-settings row by forwarding them to openWriteSettings, whose result
 * returns through onActivityResult.
 */
package com.share.masterkey.android.permission;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class SettingsClickListener extends ClickListener {
    final PermissionRequestActivity activity;

    SettingsClickListener(PermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        activity.openWriteSettings();
    }
}
