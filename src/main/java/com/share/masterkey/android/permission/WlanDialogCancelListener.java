/*
 * Button handler for the dialog shown by requestWlanEnable. It replaces the wlan row's pending
 * state with not met and refreshes the Next button.
 */
package com.share.masterkey.android.permission;

import android.content.DialogInterface;

class WlanDialogCancelListener implements DialogInterface.OnClickListener {
    final PermissionRequestActivity activity;

    WlanDialogCancelListener(PermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.wlanItem.setState(1);
        activity.refreshNextButton();
    }
}
