/*
 * Negative-button handler of the open-hotspot dialog: it dismisses the dialog and finishes the
 * given activity. The click is ignored when DeviceInfo.isThrottled() reports true.
 */
package com.share.masterkey.android.newui;

import android.app.Activity;
import android.content.DialogInterface;

import app.log.DeviceInfo;

/**
 * 关闭activity
 */

class FinishActivityOnClickListener implements DialogInterface.OnClickListener {
    final HotspotHelper hotspotHelper;
    final Activity activity;

    FinishActivityOnClickListener(HotspotHelper hotspotHelper, Activity activity) {
        this.hotspotHelper = hotspotHelper;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (DeviceInfo.isThrottled()) {
            return;
        }
        dialogInterface.dismiss();
        activity.finish();
    }
}
