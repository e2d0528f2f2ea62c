/*
 * Handles a tap on a CommonDialog's negative button. It passes the dialog and the button's view ID
 * to the optional callback, then dismisses the dialog either way.
 */
package com.share.masterkey.android.ui.view;

import android.content.DialogInterface;
import android.view.View;

class DialogNegativeClickListener extends ClickListener {
	final CommonDialog dialog;
	final DialogInterface.OnClickListener listener;

	DialogNegativeClickListener(CommonDialog dialog, DialogInterface.OnClickListener listener) {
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
