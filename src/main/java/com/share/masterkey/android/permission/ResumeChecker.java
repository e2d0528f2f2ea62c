package com.share.masterkey.android.permission;

/**
 * First check after onCreate: opens the target right away when nothing is missing, and otherwise
 * hides the rows that are already satisfied.
 */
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
                // A later refreshItems from onResume makes every flagged row visible again.
                activity.bluetoothItem.setVisibility(8);
            }
            if (activity.needLocation && activity.isLocationReady()) {
                activity.locationItem.setVisibility(8);
            }
            if (activity.needWifi && activity.isWifiEnabled()) {
                activity.wifiItem.setVisibility(8);
            }
            if (activity.needWlan && activity.isWlanReady()) {
                activity.wlanItem.setVisibility(8);
            }
            if (activity.needSetting && activity.isSettingsGranted()) {
                activity.settingsItem.setVisibility(8);
            }
        }
    }
}
