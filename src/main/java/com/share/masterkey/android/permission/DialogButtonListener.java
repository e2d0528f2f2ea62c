package com.share.masterkey.android.permission;

import android.content.DialogInterface;
import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

/**
 * Click handler for the storage dialog's positive button; it always dismisses the dialog, whether
 * or not a listener was given.
 */
class DialogButtonListener extends ClickListener {
    final StorageDialog dialog;
    final DialogInterface.OnClickListener listener;

    DialogButtonListener(StorageDialog dialog2, DialogInterface.OnClickListener onClickListener) {
        this.dialog = dialog2;
        this.listener = onClickListener;
    }

    @Override
    public void onViewClick(View view) {
        DialogInterface.OnClickListener onClickListener = this.listener;
        if (onClickListener != null) {
            StorageDialog dialog2 = this.dialog;
            // The callback receives the button's view id as the "which" argument rather than
            // DialogInterface.BUTTON_POSITIVE.
            onClickListener.onClick(dialog2, dialog2.positiveButton.getId());
        }
        this.dialog.dismiss();
    }
}
