/*
 * Click handler for one breadcrumb item: each click calls navigateTo on the shared navigation with
 * the stored index, false and true.
 */
package com.share.masterkey.android.select.pathNav;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class ItemClickListener extends ClickListener {
	final MaterialBreadcrumbsNavigation navigation;
	final int index;

	ItemClickListener(MaterialBreadcrumbsNavigation navigation, int index) {
		this.navigation = navigation;
		this.index = index;
	}

	@Override
	public void onViewClick(View v) {
		this.navigation.navigateTo(this.index, false, true);
	}
}
