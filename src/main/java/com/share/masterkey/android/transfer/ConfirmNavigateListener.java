/*
 * Unless DeviceInfo.isThrottled() returns true, dismisses the dialog and asks the activity to send
 * the current app; a throttled click leaves the dialog open.
 */
package com.share.masterkey.android.transfer;

import android.content.DialogInterface;

import app.log.DeviceInfo;

class ConfirmNavigateListener implements DialogInterface.OnClickListener {
    final NewTransferActivity activity;
    ConfirmNavigateListener(NewTransferActivity transferActivity) {
        this.activity = transferActivity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if(DeviceInfo.isThrottled()){
            return;
        }
        dialogInterface.dismiss();
        this.activity.sendCurrentApp();
    }
}
