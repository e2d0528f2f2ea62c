/*
 * Handles a tap on a DeleteDialog's positive button. It calls the optional callback with the
 * dialog and the button's view ID first, so the checkbox is read before dismissal.
 */
package com.share.masterkey.android.ui.view;

import android.content.DialogInterface;
import android.view.View;

class DeleteDialogPositiveClickListener extends ClickListener {
	final DeleteDialog dialog;
	final DialogInterface.OnClickListener listener;

	DeleteDialogPositiveClickListener(DeleteDialog dialog, DialogInterface.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
    }

	@Override
	public void onViewClick(View view) {
		if (listener != null) {
			listener.onClick(dialog, dialog.positiveButton.getId());
        }
		dialog.dismiss();
    }
}
