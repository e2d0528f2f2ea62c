/*
 * Hands the access point chosen in the password dialog to the activity's sender-connect flow, with
 * an empty string and true. The click is ignored when DeviceInfo.isThrottled() reports true.
 */
package com.share.masterkey.android.newui;

import com.share.masterkey.android.wifi.model.AccessPoint;
import app.log.DeviceInfo;
import app.share.core.android.net.dialog.PasswordDialog;

class AccessPointClickCallback implements PasswordDialog.ItemClickCallback {
    final NewWifiListActivity activity;

    AccessPointClickCallback(NewWifiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int adapterPosition, boolean onNearbySsidView,
                  boolean isOther, AccessPoint accessPoint, int count) {
        if (DeviceInfo.isThrottled()) {
            return;
        }
        activity.launchSenderConnect(accessPoint, "", true);
    }
}
