/*
 * Callback interface whose single method receives the selected PathItem.
 */
package com.share.masterkey.android.select.pathNav;

public interface NavigationListener {
	void onPathSelected(PathItem path);
}
