/*
 * Shows a themed dialog with an optional title, a message and up to two buttons, all inside a
 * fixed layout. The constructor inflates the layout and caches its views. The setters then reveal
 * and label the title and buttons, giving each button a listener object that runs the caller's
 * callback and then dismisses the dialog. onCreate runs when the dialog is first created, normally
 * on its first show. It picks button backgrounds from the buttons visible at that moment, so
 * buttons should be set before the dialog is shown.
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
import android.widget.TextView;

import lib.base.utils.IntentUtils;
import app.res.DrawableRes;
import app.res.LayoutRes;
import app.module.share.res.StyleIds;
import app.res.drawable.ViewIds;

public class CommonDialog extends Dialog implements DialogInterface {
    private Context context;
	private LinearLayout bottomLayout;
	private TextView titleView;
	private TextView messageView;
	/**
	 * Package-visible so the click listener classes can pass this button's view ID as the which
	 * argument.
	 */
	Button positiveButton;
	Button negativeButton;

	public CommonDialog(Context context) {
        super(context, StyleIds.myDialogTheme);
        super.setContentView(LayoutRes.view_common_dialog);
        this.context = context;
        initViews();
    }

	private void initViews() {
		bottomLayout = findViewById(ViewIds.comm_dialog_bottom);
		titleView = findViewById(ViewIds.comm_dialog_title);
		messageView = findViewById(ViewIds.tv_message);
		positiveButton = findViewById(ViewIds.comm_dialog_positive_button);
		negativeButton = findViewById(ViewIds.comm_dialog_negative_button);
	}

	/**
	 * Showing either button also reveals the bottom bar that holds both.
	 */
	public void setPositiveButton(int resId, OnClickListener onClickListener) {
		bottomLayout.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(resId);
		positiveButton.setOnClickListener(new DialogPositiveClickListener(this, onClickListener));
	}

	public void setPositiveButton(String positiveText, OnClickListener onClickListener) {
		bottomLayout.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(positiveText);
		positiveButton.setOnClickListener(new DialogPositiveStringClickListener(this, onClickListener));
	}

	public void setNegativeButton(int resId, OnClickListener onClickListener) {
		bottomLayout.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(resId);
		negativeButton.setOnClickListener(new DialogNegativeClickListener(this, onClickListener));
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Two visible buttons get left and right backgrounds plus the divider between them. A
        // single visible button gets the full-width background. With none visible, the layout's
        // backgrounds stay as they are.
        if (positiveButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() == View.VISIBLE) {
			positiveButton.setBackgroundResource(DrawableRes.common_dlg_rightbtn_selector);
			negativeButton.setBackgroundResource(DrawableRes.common_dlg_leftbtn_selector);
			findViewById(ViewIds.devider_positive_negative).setVisibility(View.VISIBLE);
		} else if (positiveButton.getVisibility() == View.VISIBLE) {
			positiveButton.setBackgroundResource(DrawableRes.common_dlg_fullbtn_selector);
		} else if (negativeButton.getVisibility() == View.VISIBLE) {
			negativeButton.setBackgroundResource(DrawableRes.common_dlg_fullbtn_selector);
		}
		Window window = getWindow();
		if (window == null)
			return;
		WindowManager.LayoutParams lp = window.getAttributes();
		// The width comes from IntentUtils.getDialogWidth; every other window attribute is written
		// back unchanged.
		lp.width = IntentUtils.getDialogWidth(context);
		window.setAttributes(lp);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setMessage(int message) {
		setMessage(context.getResources().getString(message));
	}

	@Override
	public void setTitle(int title) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}
}
