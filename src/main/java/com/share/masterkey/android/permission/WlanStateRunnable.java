/*
 * Delayed check posted two seconds after a wlan tap when SettingsManager is available. It sets the
 * wlan row to met or not met from isWlanReady, then refreshes Next.
 */
package com.share.masterkey.android.permission;

class WlanStateRunnable implements Runnable {
    final PermissionRequestActivity activity;

    WlanStateRunnable(PermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isWlanReady()) {
            activity.wlanItem.setState(3);
        } else {
            activity.wlanItem.setState(1);
        }
        activity.refreshNextButton();
    }
}
