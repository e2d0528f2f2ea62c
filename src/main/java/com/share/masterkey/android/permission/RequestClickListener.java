/*
 * Dialog button handler that requests the stored permissions through the helper with the helper's
 * activity and request code. Unlike PositiveClickListener, it has no throttle check or log line.
 */
package com.share.masterkey.android.permission;

import android.content.DialogInterface;

class RequestClickListener implements DialogInterface.OnClickListener {
    final PermissionHelper tools;
    final String[] permissions;

    RequestClickListener(PermissionHelper tools, String[] permissions) {
        this.tools = tools;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.tools.executePermissionsRequest(this.tools.activity, this.permissions, this.tools.requestCode);
    }
}
