/*
 * Serves CommonDialog's text-label setPositiveButton. It passes the dialog and the positive
 * button's view ID to the optional callback, then dismisses the dialog whether or not a callback
 * was given.
 */
package com.share.masterkey.android.ui.view;

import android.content.DialogInterface;
import android.view.View;

class DialogPositiveStringClickListener extends ClickListener {
	final CommonDialog dialog;
	final DialogInterface.OnClickListener listener;
	
	DialogPositiveStringClickListener(CommonDialog dialog, DialogInterface.OnClickListener listener) {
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
