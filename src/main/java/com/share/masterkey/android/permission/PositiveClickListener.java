/*
 * Positive-button handler for a permission dialog. It runs the helper's permission request for the
 * stored permissions, using the helper's activity and request code.
 */
package com.share.masterkey.android.permission;

import android.content.DialogInterface;

import app.log.DeviceInfo;
import app.log.ShareLog;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final PermissionHelper tools;
    final String[] permissions;

    PositiveClickListener(PermissionHelper tools, String[] permissions) {
        this.tools = tools;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ShareLog.logWarn("PermissionTools", "click PositiveButton executePermissionsRequest");
        // A throttled tap is logged above but then dropped without requesting.
        if (DeviceInfo.isThrottled())
            return;
        this.tools.executePermissionsRequest(this.tools.activity, this.permissions, this.tools.requestCode);
    }
}
