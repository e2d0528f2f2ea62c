/*
 * Dialog button handler that reports the request as cancelled to the helper's callback under the
 * helper's request code. It does nothing when no callback is set or when DeviceInfo.isThrottled()
 * is true.
 */
package com.share.masterkey.android.permission;

import android.content.DialogInterface;

import app.log.DeviceInfo;

class DeniedClickListener implements DialogInterface.OnClickListener {
    final PermissionHelper tools;

    DeniedClickListener(PermissionHelper tools) {
        this.tools = tools;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DeviceInfo.isThrottled())
            return;
        if (tools.callback != null) {
            tools.callback.onRequestCancelled(tools.requestCode);
        }
    }
}
