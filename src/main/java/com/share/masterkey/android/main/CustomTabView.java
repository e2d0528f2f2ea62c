/*
 * A centred LinearLayout holding one TextView whose colour comes from a colour state list, so the
 * title's colour follows the tab's state.
 */
package com.share.masterkey.android.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennora.fastshare.lite.R;

/**
 * A home-screen tab: one title; selecting the tab selects the title, whose colour follows.
 */
public class CustomTabView extends LinearLayout {
    private final TextView title;

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        title = new TextView(context);
        // The state list is resolved once here, and the colour then switches through view state
        // with no code run on selection.
        title.setTextColor(getResources().getColorStateList(R.color.home_tab_text));
        addView(title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
