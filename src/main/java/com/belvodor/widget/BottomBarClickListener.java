/*
 * Forwards a click to the bottom bar's action listener with the MenuItem stored as the view's tag;
 * nothing happens if the listener or tag is null.
 */
package com.belvodor.widget;

import android.view.MenuItem;
import android.view.View;

class BottomBarClickListener implements View.OnClickListener {

    final ActionBottomBarView bottomBar;

    BottomBarClickListener(ActionBottomBarView bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public void onClick(View v) {
        MenuItem item = (MenuItem) v.getTag();
        if (bottomBar.actionListener != null && item != null) {
            bottomBar.actionListener.onMenuItemClick(item);
        }
    }
}
