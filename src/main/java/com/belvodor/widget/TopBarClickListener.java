/*
 * Forwards a tap on a top bar button to the bar's action listener with the view's MenuItem tag; a
 * null listener or tag means nothing happens.
 */
package com.belvodor.widget;

import android.view.MenuItem;
import android.view.View;

class TopBarClickListener implements View.OnClickListener {
    
    final ActionTopBarView topBar;

    TopBarClickListener(ActionTopBarView topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View v) {
        MenuItem item = (MenuItem) v.getTag();
        if (topBar.actionListener != null && item != null) {
            topBar.actionListener.onMenuItemClick(item);
        }
    }
}
