/*
 * Handles a tap on a CustomDialog's positive button. It passes the dialog and the button's view ID
 * to the optional callback, then dismisses the dialog whether or not a callback was given.
 */
package com.share.masterkey.android.ui.view;

import android.content.DialogInterface;
import android.view.View;

class CustomDialogPositiveClickListener extends ClickListener {
	final CustomDialog dialog;
	final DialogInterface.OnClickListener listener;

	CustomDialogPositiveClickListener(CustomDialog dialog, DialogInterface.OnClickListener listener) {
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
