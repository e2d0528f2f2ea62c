/*
 * Positive-button handler of the hotspot exit dialog: it closes the dialog, shuts the hotspot
 * down, then finishes the activity, whose onDestroy also stops the server.
 */
package com.share.masterkey.android.invite;

import android.content.DialogInterface;

class ExitDialogDisconnectListener implements DialogInterface.OnClickListener {
    final InviteByHotSpotActivity activity;

    ExitDialogDisconnectListener(InviteByHotSpotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exitDialog.dismiss();
        activity.stopHotspot();
        activity.finish();
    }
}
