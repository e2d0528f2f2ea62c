/*
 * Forwards a tap on a compact menu row to that menu's action listener, passing the row's MenuItem
 * tag; a null listener or tag is ignored.
 */
package com.belvodor.widget;

import android.view.MenuItem;
import android.view.View;

class CompactMenuClickListener implements View.OnClickListener {

    final CompactMenuView compactMenu;

    CompactMenuClickListener(CompactMenuView compactMenu) {
        this.compactMenu = compactMenu;
    }

    @Override
    public void onClick(View v) {
        MenuItem item = (MenuItem) v.getTag();
        if (compactMenu.actionListener != null && item != null) {
            compactMenu.actionListener.onMenuItemClick(item);
        }
    }

}
