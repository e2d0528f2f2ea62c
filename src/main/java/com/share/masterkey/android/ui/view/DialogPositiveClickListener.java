/*
 * Handles a tap on a CommonDialog's positive button set by resource ID. It passes the dialog and
 * the button's view ID to the optional callback, then dismisses the dialog.
 */
package com.share.masterkey.android.ui.view;

import android.content.DialogInterface;
import android.view.View;

class DialogPositiveClickListener extends ClickListener {
	final CommonDialog dialog;
	final DialogInterface.OnClickListener listener;

	DialogPositiveClickListener(CommonDialog dialog, DialogInterface.OnClickListener listener) {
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
