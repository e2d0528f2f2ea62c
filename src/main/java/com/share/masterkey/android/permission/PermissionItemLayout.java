/*
 * A compound row for one permission: it inflates its own layout into itself and exposes a label, a
 * tip, an icon, a trigger button, a granted mark, a spinner and a divider. Callers set the texts
 * and the icon by resource id, attach a click listener to the trigger and switch the row between
 * states with setState.
 */
package com.share.masterkey.android.permission;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutRes;
import app.res.drawable.ViewIds;

public class PermissionItemLayout extends RelativeLayout {
    private TextView labelText;
    private TextView triggerView;
    private ImageView grantedIcon;
    private ImageView iconView;
    private TextView tipText;
    private ProgressBar loadingBar;
    private View dividerView;

    public PermissionItemLayout(Context context) {
        super(context);
        // Each of the four constructors ends in initViews, so every child field is set whichever
        // constructor the inflater or the code uses.
        initViews(context);
    }

    public PermissionItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PermissionItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public PermissionItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this layout makes the inflated views its children, which is why
        // findViewById on this works right after.
        inflater.inflate(LayoutRes.permission_item_layout, this, true);
        labelText = findViewById(ViewIds.tv_permission_label);
        triggerView = findViewById(ViewIds.tv_permission_trigger);
        tipText = findViewById(ViewIds.tv_permission_tip);
        grantedIcon = findViewById(ViewIds.img_permission_granted);
        iconView = findViewById(ViewIds.img_permission_icon);
        loadingBar = findViewById(ViewIds.proBar_permission_loading);
        dividerView = findViewById(ViewIds.view_permission_div);
    }

    public void setState(int state) {
        // 3: granted, 1: waiting for the user, 2: in progress
        if (state == 3) {
            // INVISIBLE rather than GONE keeps the hidden views' space, so the row's layout
            // doesn't shift between states.
            triggerView.setVisibility(View.INVISIBLE);
            grantedIcon.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);

        } else if (state == 1) {
            triggerView.setVisibility(View.VISIBLE);
            grantedIcon.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);

        } else if (state == 2) {
            triggerView.setVisibility(View.INVISIBLE);
            grantedIcon.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    public void setTriggerListener(OnClickListener listener) {
        this.triggerView.setOnClickListener(listener);
    }

    /**
     * A zero id leaves that part as it was.
     */
    public void setLabelTipIcon(int labelId, int tipId, int iconId) {
        if (tipId != 0) {
            this.tipText.setText(tipId);
        }

        if (labelId != 0) {
            this.labelText.setText(labelId);
        }

        if (iconId != 0) {
            this.iconView.setImageResource(iconId);
        }
    }

    public void hideDivider() {
        // GONE also removes the divider's space, unlike the state views; nothing here shows it
        // again.
        dividerView.setVisibility(GONE);
    }
}
