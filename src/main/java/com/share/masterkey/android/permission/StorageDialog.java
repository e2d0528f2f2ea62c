/*
 * Full-width dialog built from the storage_dialog layout. It keeps the positive button view so
 * callers can attach a listener to it through setPositiveListener.
 */
package com.share.masterkey.android.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import lib.base.utils.IntentUtils;
import app.res.LayoutRes;
import app.module.share.res.StyleIds;
import app.res.drawable.ViewIds;

public class StorageDialog extends Dialog {
    private Context context;
    View positiveButton;

    public StorageDialog(Context context) {
        super(context, StyleIds.myDialogTheme);
        // The content view has to be set before findViewById, or positiveButton would be null and
        // setPositiveListener would fail.
        super.setContentView(LayoutRes.storeage_dialog);
        this.context = context;
        this.positiveButton = findViewById(ViewIds.comm_dialog_positive_button);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Widens the window to the full screen width as IntentUtils reports it. This overrides
            // the width the theme gives.
            attributes.width = IntentUtils.getScreenWidth(this.context);
            window.setAttributes(attributes);
        }
    }

    /**
     * Each call replaces the button's previous listener. Passing null still gives a button that
     * dismisses the dialog.
     */
    public void setPositiveListener(DialogInterface.OnClickListener onClickListener) {
        this.positiveButton.setOnClickListener(new DialogButtonListener(this, onClickListener));
    }
}
