/*
 * Dialog button handler that opens the system app-details settings page for this app's package. It
 * hands the intent and the stored target object to PermissionHelper.startActivityForTarget to
 * launch it.
 */
package com.share.masterkey.android.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.log.DeviceInfo;

class AppSettingsClickListener implements DialogInterface.OnClickListener {
    final PermissionHelper tools;
    final Activity activity;
    final Object target;

    AppSettingsClickListener(PermissionHelper tools, Activity activity, Object delegate) {
        this.tools = tools;
        this.activity = activity;
        this.target = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A tap while DeviceInfo.isThrottled() returns true is ignored.
        if (DeviceInfo.isThrottled())
            return;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI built from this activity's package name selects which app's details page
        // opens.
        intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
        this.tools.startActivityForTarget(this.target, intent);
    }
}
