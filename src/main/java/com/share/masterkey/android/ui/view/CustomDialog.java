/*
 * Shows a themed dialog whose middle area holds any view the caller supplies, with an optional
 * title row and up to two buttons. The constructor installs the frame layout through
 * super.setContentView. It has to, because the overridden setContentView only swaps the children
 * of the content area, and that area is found later in initViews. setMessage builds a text view
 * and routes it through the same override, so a message and a custom view replace each other.
 * Button setup and onCreate styling work as in CommonDialog, so buttons must be set before the
 * dialog is first shown.
 */
package com.share.masterkey.android.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.base.utils.IntentUtils;
import app.res.DrawableRes;
import app.res.LayoutRes;
import app.module.share.res.StyleIds;
import app.res.drawable.ViewIds;

public class CustomDialog extends Dialog implements DialogInterface {
	private LinearLayout bottomLayout;
    private TextView titleView;
    private ImageView iconView;
	private LinearLayout contentLayout;
	/**
	 * Package-visible so the CustomDialog click listeners can report this button's view ID.
	 */
	Button positiveButton;
	Button negativeButton;
    private Context context;
	private LinearLayout titleParent;

	public CustomDialog(Context context) {
        super(context, StyleIds.myDialogTheme);
        super.setContentView(LayoutRes.lay_custom_dialog);
        this.context = context;
        initViews();
    }

	private void initViews() {
		titleParent = findViewById(ViewIds.comm_dialog_title_parent);
		bottomLayout = findViewById(ViewIds.comm_dialog_bottom);
		titleView = findViewById(ViewIds.comm_dialog_title);
		iconView = findViewById(ViewIds.comm_dialog_icon);
		contentLayout = findViewById(ViewIds.comm_dialog_content);
		positiveButton = findViewById(ViewIds.comm_dialog_positive_button);
		negativeButton = findViewById(ViewIds.comm_dialog_negative_button);
	}

	public void setPositiveButton(int resId, OnClickListener onClickListener) {
		bottomLayout.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(resId);
		positiveButton.setOnClickListener(new CustomDialogPositiveClickListener(this, onClickListener));
	}

	public void setNegativeButton(int resId, OnClickListener onClickListener) {
		bottomLayout.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(resId);
		negativeButton.setOnClickListener(new CustomDialogNegativeClickListener(this, onClickListener));
	}

    @Override
	public void setContentView(int layoutResID) {
		// Each call clears the content area first, so only the last view set is shown. Inflating
		// with a null parent drops the root's layout_ attributes, and addView then applies default
		// params from the content LinearLayout.
		contentLayout.removeAllViewsInLayout();
		contentLayout.addView(LayoutInflater.from(context).inflate(layoutResID, null));
	}

    @Override
	public void setContentView(View view) {
		contentLayout.removeAllViewsInLayout();
		contentLayout.addView(view);
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Uses the same styling rule as CommonDialog: a pair of buttons gets left and right
        // backgrounds plus the divider, and a single button gets the full-width background.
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
		lp.width = IntentUtils.getDialogWidth(context);
		window.setAttributes(lp);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleParent.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(int title) {
		titleView.setText(title);
		titleParent.setVisibility(View.VISIBLE);
	}

	public void setMessage(CharSequence message) {
		TextView textView = (TextView) LayoutInflater.from(context)
                .inflate(LayoutRes.lay_custom_dialog_message, null);
		textView.setText(message);
        // Set explicitly because a view inflated with a null parent has no layout params, so the
        // message wraps its content.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(textView);
	}

	public void setMessage(int message) {
		setMessage(context.getResources().getString(message));
	}
}
