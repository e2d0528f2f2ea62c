/*
 * Cancel handler for the Bluetooth share dialog; it only dismisses the dialog, so no APK is sent
 * and nothing is recorded.
 */
package com.share.masterkey.android.invite;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class CancelDialogClickListener extends ClickListener {
    final BluetoothShareDialog dialog;

    CancelDialogClickListener(BluetoothShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onViewClick(View view) {
        dialog.dismiss();
    }
}
