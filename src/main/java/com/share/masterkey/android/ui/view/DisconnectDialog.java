/*
 * A dialog as wide as the screen, with optional positive and negative buttons. The bottom bar and
 * each button become visible only when the matching setter is called. Views are looked up in the
 * constructor right after the content view is set, so the setters work before show(), while the
 * width is applied later in onCreate. Each button click goes through a throttled listener that
 * calls the caller's listener with that button's view id and then dismisses.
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
import android.widget.LinearLayout;

import lib.base.utils.IntentUtils;
import app.module.share.res.StyleIds;
import app.res.LayoutRes;
import app.res.drawable.ViewIds;

public class DisconnectDialog extends Dialog {
    /**
     * Package-private so PositiveClickListener and NegativeClickListener can read the button ids.
     */
    Button positiveButton;
    Button negativeButton;
    private LinearLayout bottomLayout;
    private Context context;


    public DisconnectDialog(Context context) {
        super(context, StyleIds.myDialogTheme);
        // The content view must be set before initViews, or findViewById finds none of the
        // buttons.
        super.setContentView(LayoutRes.disconnect_dialog);
        this.context = context;
        initViews();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the width is replaced with the screen width from IntentUtils; the other window
        // attributes stay as they were.
        params.width = IntentUtils.getScreenWidth(context);
        window.setAttributes(params);
    }

    private void initViews() {
        bottomLayout = findViewById(ViewIds.comm_dialog_bottom);
        positiveButton = findViewById(ViewIds.comm_dialog_positive_button);
        negativeButton = findViewById(ViewIds.comm_dialog_negative_button);
    }

    /**
     * Calling this again replaces the earlier handler. A null listener still makes the button
     * dismiss the dialog.
     */
    public void setPositiveButton(int resId, final DialogInterface.OnClickListener listener) {
        bottomLayout.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(resId);
        positiveButton.setOnClickListener(new PositiveClickListener(this, listener));
    }

    public void setNegativeButton(int resId, final DialogInterface.OnClickListener listener) {
        bottomLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(resId);
        negativeButton.setOnClickListener(new NegativeClickListener(this, listener));
    }
}
