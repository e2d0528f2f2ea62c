/*
 * Closes whichever dialog it is attached to when its button is pressed; the tap-count debug dialog
 * uses it for OK.
 */
package com.share.masterkey.android.newui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final EasterEggClickListener listener;

    DialogDismissListener(EasterEggClickListener easterEggClickListener) {
        this.listener = easterEggClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
