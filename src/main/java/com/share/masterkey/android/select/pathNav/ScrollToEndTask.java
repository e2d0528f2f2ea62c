/*
 * Deferred scroll that moves the breadcrumb scroll view fully right, but only while the
 * container's child count still equals the count captured when the task was built.
 */
package com.share.masterkey.android.select.pathNav;

import android.view.View;

class ScrollToEndTask implements Runnable {
	final MaterialBreadcrumbsNavigation navigation;
	final int expectedCount;

	ScrollToEndTask(MaterialBreadcrumbsNavigation navigation, int expectedCount) {
		this.navigation = navigation;
		this.expectedCount = expectedCount;
	}

	@Override
	public void run() {
		if (expectedCount == navigation.container.getChildCount()) {
			navigation.scrollView.fullScroll(View.FOCUS_RIGHT);
		}
	}
}
