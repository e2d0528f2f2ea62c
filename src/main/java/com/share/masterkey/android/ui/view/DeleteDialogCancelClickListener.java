/*
 * Dismisses its DeleteDialog on a tap of the negative button, with no caller callback involved.
 */
package com.share.masterkey.android.ui.view;

import android.view.View;

class DeleteDialogCancelClickListener extends ClickListener {
	final DeleteDialog dialog;

	DeleteDialogCancelClickListener(DeleteDialog dialog) {
		this.dialog = dialog;
    }

	@Override
	public void onViewClick(View view) {
		dialog.dismiss();
	}
}
