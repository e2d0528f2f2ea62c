/*
 * Throttled handler for DisconnectDialog's negative button. It calls the optional listener with
 * the dialog and the negative button's view id, then always dismisses the dialog.
 */
package com.share.masterkey.android.ui.view;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener extends ClickListener {

    final DisconnectDialog dialog;
    final DialogInterface.OnClickListener listener;

    NegativeClickListener(DisconnectDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onViewClick(View view) {
        if (listener != null) {
            listener.onClick(dialog, dialog.negativeButton.getId());
        }
        dialog.dismiss();
    }
}
