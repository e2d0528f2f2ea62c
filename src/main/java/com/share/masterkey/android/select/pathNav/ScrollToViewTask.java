/*
 * Runnable that scrolls the navigation's scroll view horizontally to the given view's left
 * position, keeping the vertical offset at zero.
 */
package com.share.masterkey.android.select.pathNav;

import android.view.View;

class ScrollToViewTask implements Runnable {
	final MaterialBreadcrumbsNavigation navigation;
	final View view;

	ScrollToViewTask(MaterialBreadcrumbsNavigation navigation, View view) {
		this.navigation = navigation;
		this.view = view;
	}

	@Override
	public void run() {
		navigation.scrollView.scrollTo(this.view.getLeft(), 0);
	}
}
