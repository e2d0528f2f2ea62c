/*
 * Opens the top bar's overflow menu: when the bar has an action listener, the view's context is a
 * MenuClickHandler and the tag is a Menu, that handler is asked to show the menu for this view.
 * Otherwise the tap is ignored.
 */
package com.belvodor.widget;

import android.content.Context;
import android.view.Menu;
import android.view.View;

import ui.dialog.MenuClickHandler;

class TopBarMenuClickListener implements View.OnClickListener {
	final ActionTopBarView topBar;
	
    TopBarMenuClickListener(ActionTopBarView topBar) {
        this.topBar = topBar;
    }
    
	@Override
	public void onClick(View v) {
		if (topBar.actionListener != null) {
			Context context = v.getContext();
			if (context instanceof MenuClickHandler && v.getTag() instanceof Menu) {
				((MenuClickHandler)context).showMenu((Menu)v.getTag(), v);
			}
		}
	}   

}
