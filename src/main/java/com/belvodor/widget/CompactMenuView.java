/*
 * Fills a vertical popup-styled layout with one row per menu item. Each row is tagged with its
 * MenuItem, and a shared CompactMenuClickListener passes that item to the listener from
 * setActionListener.
 */
package com.belvodor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutRes;
import app.res.DrawableRes;
import app.util.ErrorReporter;

/**
 * Displays the items of a menu as a vertical list separated by dividers.
 */
public class CompactMenuView extends LinearLayout {

    MenuItemClickListener actionListener;

    private OnClickListener itemClickListener = new CompactMenuClickListener(this);

    public CompactMenuView(Context context) {
        super(context);

        setBackgroundResource(DrawableRes.framework_popup_window_bg);
        setOrientation(VERTICAL);
    }

    /**
     * A {@link MenuItemClickListener} must be set by this method before the
     * menu can respond to clicks.
     */
    public void setActionListener(MenuItemClickListener listener) {
        actionListener = listener;
    }

    /**
     * Clears old rows first. Dividers go between visible items, so n visible items give n-1 dividers.
     */
    public void setMenuAdapter(Menu menu) {
        removeAllViews();
        if (menu != null) {
            int size = menu.size();
            boolean shown = false;
            for (int index = 0; index < size; index++) {
                MenuItem item = menu.getItem(index);
                // shown turns true after the first visible item, so no divider ever precedes the
                // first visible row. Hidden items still get a (GONE) row but no divider. Example:
                // visible, hidden, visible gives row, row, divider, row.
                if (shown && item.isVisible()) {
                    addDivider();
                }
                ErrorReporter.log("item:"+item);
                addMenuItemView(item, true);
                shown |= item.isVisible();
            }
        }
    }

    private void addDivider() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        addView(inflater.inflate(LayoutRes.framework_compact_menu_divider, this, false));
    }

    /**
     * The row layout must contain an android.R.id.title TextView and an android.R.id.icon
     * ImageView. A disabled item disables the row, text and icon and halves the icon's alpha.
     */
    private void addMenuItemView(MenuItem item, boolean needMargin) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(
                LayoutRes.framework_compact_menu_button, this, false);

        TextView textView = linearLayout.findViewById(android.R.id.title);
        textView.setText(item.getTitle());
        textView.setEnabled(item.isEnabled());

        ImageView imageView = linearLayout.findViewById(android.R.id.icon);
        imageView.setImageDrawable(item.getIcon());
        imageView.setEnabled(item.isEnabled());

        if (item.isEnabled()) {
            imageView.setAlpha(1.0f);
        } else {
            imageView.setAlpha(0.5f);
        }

        linearLayout.setTag(item);
        linearLayout.setEnabled(item.isEnabled());
        // GONE rather than INVISIBLE, so hidden items take no space in the list.
        linearLayout.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
        linearLayout.setOnClickListener(itemClickListener);

        addView(linearLayout);
    }
}
