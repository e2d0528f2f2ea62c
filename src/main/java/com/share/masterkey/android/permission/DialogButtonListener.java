/*
 * Handles clicks on the storage dialog's positive button. It passes the click to an optional
 * DialogInterface listener, giving the dialog and the button's view id as "which", and then closes
 * the dialog.
 */
package com.share.masterkey.android.permission;

import android.content.DialogInterface;
import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class DialogButtonListener extends ClickListener {
    final StorageDialog dialog;
    final DialogInterface.OnClickListener listener;

    DialogButtonListener(StorageDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onViewClick(View view) {
        if (this.listener != null) {
            this.listener.onClick(this.dialog, this.dialog.positiveButton.getId());
        }
        // The dismiss runs even when no listener was given, so the button always closes the
        // dialog.
        this.dialog.dismiss();
    }
}
