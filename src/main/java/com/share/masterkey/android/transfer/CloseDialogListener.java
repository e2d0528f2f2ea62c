/*
 * Only dismisses the activity's exitDialog without finishing anything, the dismiss-only
 * counterpart of CancelTransferListener.
 */
package com.share.masterkey.android.transfer;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final NewTransferActivity activity;
    CloseDialogListener(NewTransferActivity transferActivity) {
        this.activity = transferActivity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.exitDialog.dismiss();
    }
}
