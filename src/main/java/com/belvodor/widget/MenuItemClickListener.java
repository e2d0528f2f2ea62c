/*
 * Callback that receives the MenuItem tagged on whichever bar or menu view was tapped.
 */
package com.belvodor.widget;

import android.view.MenuItem;

public interface MenuItemClickListener {

    void onMenuItemClick(MenuItem item);

}
