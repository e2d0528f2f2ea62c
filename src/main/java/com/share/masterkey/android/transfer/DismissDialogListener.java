/*
 * Dismisses only the dialog that was clicked, and returns without doing anything when
 * DeviceInfo.isThrottled() is true, so the dialog stays shown.
 */
package com.share.masterkey.android.transfer;

import android.content.DialogInterface;

import app.log.DeviceInfo;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final NewTransferActivity activity;
    DismissDialogListener(NewTransferActivity transferActivity) {
        this.activity = transferActivity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if(DeviceInfo.isThrottled()){
            return;
        }
        dialogInterface.dismiss();
    }
}
