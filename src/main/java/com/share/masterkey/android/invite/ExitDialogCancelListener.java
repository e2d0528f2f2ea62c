/*
 * Negative-button handler of the hotspot exit dialog: it closes the dialog and leaves the hotspot
 * and file server running.
 */
package com.share.masterkey.android.invite;

import android.content.DialogInterface;

class ExitDialogCancelListener implements DialogInterface.OnClickListener {
    final InviteByHotSpotActivity activity;

    ExitDialogCancelListener(InviteByHotSpotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exitDialog.dismiss();
    }
}
