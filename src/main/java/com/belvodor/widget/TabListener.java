/*
 * Tab change callbacks; each receives the shared pending transaction, or null when the bar has no
 * FragmentManager, which the bar commits afterwards if it is not empty.
 */
package com.belvodor.widget;

import android.app.FragmentTransaction;

public interface TabListener {

    void onTabSelected(Tab tab, FragmentTransaction ft);

    void onTabUnselected(Tab tab, FragmentTransaction ft);

    void onTabReselected(Tab tab, FragmentTransaction ft);
}
