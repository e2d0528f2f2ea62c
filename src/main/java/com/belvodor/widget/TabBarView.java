/*
 * Tracks a current Tab among child views tagged with Tab objects, switching on click or through
 * selectTab. Each switch opens one FragmentTransaction when a FragmentManager is set and hands it
 * to the TabListener's unselected/selected or reselected callbacks. The transaction is committed
 * only if the listener put something in it.
 */
package com.belvodor.widget;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.res.FrameworkAnimRes;

import java.util.ArrayList;
import java.util.HashMap;

public class TabBarView extends LinearLayout implements View.OnClickListener {

    private FragmentManager fragmentManager;

    private Tab currentTab;

    private TabListener tabListener;

    private HashMap<String, Tab> tabMap = new HashMap<String, Tab>();

    private ArrayList<Tab> tabs = new ArrayList<Tab>();

    public TabBarView(Context context) {
        super(context);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * findViewWithTag matches by equals, which for Tab is identity, so the tab must be the tag of
     * a child view or this dereferences null.
     */
    private void selectTabView(Tab tab) {
        findViewWithTag(tab).setSelected(true);
    }

    private void deselectTabView(Tab tab) {
        findViewWithTag(tab).setSelected(false);
    }

    /**
     * Identity search over the tabs list; returns -1 when the tab, or null, is not in it.
     */
    public int indexOfTab(Tab tab) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i) == tab) {
                return i;
            }
        }

        return -1;
    }

    public Tab getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onClick(View v) {
        // Clicks never animate and always report reselection of the current tab.
        Tab tab = (Tab) v.getTag();
        selectTab(tab, false, true);
    }

    public void setFragmentManager(FragmentManager fm) {
        fragmentManager = fm;
    }

    public void setTabListener(TabListener l) {
        tabListener = l;
    }

    public void selectTab(Tab tab, boolean animate, boolean notifyIfReselect) {
        FragmentTransaction ft = null;
        if (fragmentManager != null) {
            ft = fragmentManager.beginTransaction().disallowAddToBackStack();
        }
        
        if (animate) {
            // Moving to an equal or higher index slides left, a lower index slides right; for
            // example, going from index 2 to index 0 uses the right pair.
            if (indexOfTab(tab) >= indexOfTab(currentTab)) {
                ft.setCustomAnimations(FrameworkAnimRes.framework_fragment_slide_left_enter_no_alpha,
                        FrameworkAnimRes.framework_fragment_slide_left_exit_no_alpha);
            } else {
                ft.setCustomAnimations(FrameworkAnimRes.framework_fragment_slide_right_enter_no_alpha,
                        FrameworkAnimRes.framework_fragment_slide_right_exit_no_alpha);
            }
        }

        // With notifyIfReselect false, choosing the current tab again takes the else branch, so
        // the same tab is deselected and selected, firing onTabUnselected then onTabSelected.
        if (currentTab == tab && notifyIfReselect) {
            if (tabListener != null) {
                tabListener.onTabReselected(currentTab, ft);
            }
        } else {
            if (currentTab != null) {
                deselectTabView(currentTab);
                if (tabListener != null) {
                    tabListener.onTabUnselected(currentTab, ft);
                }
            }

            currentTab = tab;

            if (currentTab != null) {
                selectTabView(currentTab);
                if (tabListener != null) {
                    tabListener.onTabSelected(currentTab, ft);
                }
            }
        }

        // An empty transaction is skipped. commitAllowingStateLoss lets the commit run even after
        // the activity state has been saved.
        if (ft != null && !ft.isEmpty()) {
            ft.commitAllowingStateLoss();
        }
    }
}
