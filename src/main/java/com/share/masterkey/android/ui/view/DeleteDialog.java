/*
 * Shows a confirmation dialog from a fixed layout with a checkbox, a negative button that only
 * dismisses, and a positive button the caller configures. The caller can show or hide the checkbox
 * with setDeleteFileVisibility. Its checked state can be read inside the positive callback,
 * because DeleteDialogPositiveClickListener runs the callback before it dismisses the dialog.
 */
package com.share.masterkey.android.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import lib.base.utils.IntentUtils;
import app.module.share.res.StyleIds;
import app.res.LayoutRes;
import app.res.drawable.ViewIds;

public class DeleteDialog extends Dialog {
    private Context context;
    /**
     * Package-visible so DeleteDialogPositiveClickListener can report this button's view ID.
     */
    Button positiveButton;
    private Button negativeButton;
	private LinearLayout bottomLayout;
    private CheckBox deleteFileCheckBox;

    public DeleteDialog(Context context) {
        super(context, StyleIds.myDialogTheme);
        super.setContentView(LayoutRes.delete_dialog);
        this.context = context;
        initViews();
    }

    private void initViews() {
		bottomLayout = findViewById(ViewIds.comm_dialog_bottom);
        positiveButton = findViewById(ViewIds.comm_dialog_positive_button);
        negativeButton = findViewById(ViewIds.comm_dialog_negative_button);
        deleteFileCheckBox = findViewById(ViewIds.cb_delete_file);
		// The negative button is wired once here, and the class offers no way to attach a caller
		// callback to it.
		negativeButton.setOnClickListener(new DeleteDialogCancelClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null)
            return;
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width comes from IntentUtils.getDialogWidth. Unlike the other dialogs, the button
        // backgrounds are left as the layout sets them.
        lp.width = IntentUtils.getDialogWidth(context);
        window.setAttributes(lp);
    }

    public void setPositiveButton(int resId, DialogInterface.OnClickListener onClickListener) {
		bottomLayout.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(resId);
		positiveButton.setOnClickListener(new DeleteDialogPositiveClickListener(this, onClickListener));
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setDeleteFileVisibility(int visibility) {
        deleteFileCheckBox.setVisibility(visibility);
    }

    public boolean isDeleteFileChecked() {
        return deleteFileCheckBox.isChecked();
    }
}
