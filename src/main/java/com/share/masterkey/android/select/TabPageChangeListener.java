package com.share.masterkey.android.select;

import android.support.v4.view.ViewPager;

/**
 * Refreshes the tabs when another page is shown, so its check marks match the selection.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * The panel is kept so each newly selected page can make it refresh the tabs.
     */
    final FileSelectPanel panel;

    TabPageChangeListener(FileSelectPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Refreshes only when a page becomes selected. Drags and scroll-state changes leave the
        // tabs as they are.
        this.panel.refreshTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
