/*
 * Provides a title bar with a back icon, a title shown either left-aligned or centred, a right
 * icon, and an optional spacer the height of the status bar. All setup happens in init, which
 * inflates the bar layout into this view. Only when XML attributes are present does it apply them.
 * Bars built in code skip that step and keep the layout's defaults with left-title mode on. The
 * mode chosen in init also decides which text view setTitle writes to later.
 */
package com.share.masterkey.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutRes;
import app.module.share.res.StyleableIds;
import app.res.drawable.ViewIds;
import app.module.share.res.util.StatusBarUtils;

public class TitleBar extends RelativeLayout {
	private ImageView backButton, rightButton;
	private TextView centerTitle, leftTitle;
	private View statusPlaceHolder;
	/**
	 * Changed only from the XML attribute during init, so setTitle always follows the mode fixed
	 * at inflation.
	 */
	private boolean leftTitleMode = true;

	public TitleBar(Context context) {
        super(context);
        init(null);
    }

	public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

	public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

	private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(LayoutRes.title_bar, this);
        backButton = findViewById(ViewIds.img_title_back);
        rightButton = findViewById(ViewIds.img_title_right);
		centerTitle = findViewById(ViewIds.tv_title_center);
		leftTitle = findViewById(ViewIds.tv_title_left);
		statusPlaceHolder = findViewById(ViewIds.view_title_status_place_holder);
        if (null == attrs) {
			return;
        }
		// Resources.obtainAttributes reads only what the XML tag itself sets, without applying a
		// style or theme.
		TypedArray typedArray = getResources().obtainAttributes(attrs, StyleableIds.TitleBar);
		// A missing title colour falls back to opaque white.
		int color = typedArray.getColor(StyleableIds.TitleBar_titleColor, 0xffffffff);
		leftTitleMode = typedArray.getBoolean(StyleableIds.TitleBar_leftTitleMode, true);
		if (leftTitleMode) {
			leftTitle.setVisibility(VISIBLE);
			centerTitle.setVisibility(GONE);
		} else {
			leftTitle.setVisibility(GONE);
			centerTitle.setVisibility(VISIBLE);
		}

		// 设置status占位符
		boolean occupyStatusBar = typedArray.getBoolean(StyleableIds.TitleBar_occupyStatusBar, false);
		if (occupyStatusBar) {
			ViewGroup.LayoutParams layoutParams = statusPlaceHolder.getLayoutParams();
			// The params are changed in place during construction, before the first layout, so the
			// spacer is measured at the status bar's height.
			layoutParams.height = StatusBarUtils.getStatusBarHeight(getContext());
		}

        Drawable back = typedArray.getDrawable(StyleableIds.TitleBar_back);
        // With no back drawable, the back icon is hidden and the left title gets a
        // list_item_padding margin, so the text does not sit against the edge.
        if (null == back) {
			backButton.setVisibility(GONE);
			(((RelativeLayout.LayoutParams) leftTitle.getLayoutParams())).leftMargin = getResources().getDimensionPixelOffset(DimenRes.list_item_padding);
        } else {
			backButton.setVisibility(VISIBLE);
			backButton.setImageDrawable(back);
        }
        Drawable right = typedArray.getDrawable(StyleableIds.TitleBar_right);
        if (null == right) {
			rightButton.setVisibility(GONE);
        } else {
			rightButton.setVisibility(VISIBLE);
			rightButton.setImageDrawable(right);
        }
		if (leftTitleMode) {
			leftTitle.setText(typedArray.getText(StyleableIds.TitleBar_title));
			leftTitle.setTextColor(color);
		} else {
			centerTitle.setText(typedArray.getText(StyleableIds.TitleBar_title));
			centerTitle.setTextColor(color);
		}
		// Recycled after the last read, so nothing may read from typedArray past this point.
		typedArray.recycle();
		// Only an Activity context gets this default back handler. It is attached even when the
		// back icon is hidden, and setBackClickListener replaces it.
		if (getContext() instanceof Activity) {
			backButton.setOnClickListener(new FinishActivityClickListener(this));
		}
	}

	/**
	 * Shows the icon with the built-in back drawable, whatever drawable the XML supplied.
	 */
	public void showBackButton() {
		backButton.setVisibility(VISIBLE);
		backButton.setImageResource(DrawableRes.title_bar_back);
	}

	public void setBackClickListener(OnClickListener listener) {
		backButton.setOnClickListener(listener);
    }

	public void setRightClickListener(OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	public void setTitle(String title) {
		if (leftTitleMode) {
			leftTitle.setText(title);
			leftTitle.setVisibility(VISIBLE);
			centerTitle.setVisibility(GONE);
		} else {
			centerTitle.setText(title);
			leftTitle.setVisibility(GONE);
			centerTitle.setVisibility(VISIBLE);
		}
    }

	public void hideRightButton() {
		rightButton.setVisibility(GONE);
    }
}
