/*
 * Positive-button handler of the open-hotspot dialog: it dismisses the dialog and asks
 * HotspotHelper to open the system tethering settings. Nothing happens when
 * DeviceInfo.isThrottled() reports true.
 */
package com.share.masterkey.android.newui;

import android.content.DialogInterface;

import app.log.DeviceInfo;

/**
 * 打开系统设置
 *
 */
class OpenTetherSettingsListener implements DialogInterface.OnClickListener {
    final HotspotHelper hotspotHelper;

    OpenTetherSettingsListener(HotspotHelper hotspotHelper) {
        this.hotspotHelper = hotspotHelper;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (DeviceInfo.isThrottled()) {
            return;
        }

        dialogInterface.dismiss();
        hotspotHelper.openTetherSettings();
    }
}
