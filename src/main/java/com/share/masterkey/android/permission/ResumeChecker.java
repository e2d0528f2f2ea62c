/*
 * Runs once, posted to the main thread from onCreate, to decide whether the screen is needed at
 * all. If every requested item already holds, it opens the target activity and finishes. Otherwise
 * it hides each requested row whose condition is already met, leaving only unmet items visible. A
 * later onResume runs refreshItems, which makes those rows visible again.
 */
package com.share.masterkey.android.permission;

import android.view.View;

class ResumeChecker implements Runnable {
    final PermissionRequestActivity activity;

    ResumeChecker(PermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.canProceed()) {
            activity.openTargetActivity();
        } else {
            if (activity.needBluetooth && activity.isBluetoothEnabled()) {
                activity.bluetoothItem.setVisibility(View.GONE);
            }
            if (activity.needLocation && activity.isLocationReady()) {
                activity.locationItem.setVisibility(View.GONE);
            }
            if (activity.needWifi && activity.isWifiEnabled()) {
                activity.wifiItem.setVisibility(View.GONE);
            }
            if (activity.needWlan && activity.isWlanReady()) {
                activity.wlanItem.setVisibility(View.GONE);
            }
            if (activity.needSetting && activity.isSettingsGranted()) {
                activity.settingsItem.setVisibility(View.GONE);
            }
        }
    }
}
