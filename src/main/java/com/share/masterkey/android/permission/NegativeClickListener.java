/*
 * Negative-button handler for a permission dialog. It first shows the helper's denied dialog for
 * the same permissions, then reports those permissions as denied to the helper's callback under
 * the helper's request code.
 */
package com.share.masterkey.android.permission;

import android.content.DialogInterface;

import app.log.DeviceInfo;
import app.log.ShareLog;

import java.util.Arrays;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final PermissionHelper tools;
    final String[] permissions;

    NegativeClickListener(PermissionHelper tools, String[] permissions) {
        this.tools = tools;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ShareLog.logWarn("PermissionTools", "click NegativeButton and checkDeniedPermissionsNeverAskAgain");
        // A throttled tap returns after the log line but before either step, so neither the
        // follow-up dialog nor the denial callback happens.
        if (DeviceInfo.isThrottled())
            return;
        // The title is resolved from the helper's titleResId at tap time, while the button text
        // ids are passed through unchanged.
        this.tools.showPermissionDeniedDialog(this.tools.activity, this.tools.activity.getString(this.tools.titleResId), this.tools.positiveTextId, this.tools.negativeTextId, Arrays.asList(this.permissions));
        if (this.tools.callback != null) {
            this.tools.callback.onPermissionDenied(this.tools.requestCode, Arrays.asList(this.permissions));
        }
    }
}
