/*
 * Tab bar that keeps the same selection flow as TabBarView, without animation or a reselect flag,
 * and paints an indicator drawable at the bottom edge under the current tab's child view when an
 * indicator is present. indicatorOffset shifts that indicator by a fraction of the per-tab width.
 * The text color setters reach every child's tab_text view.
 */
package com.belvodor.widget;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.IdRes;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A tab bar that draws an indicator below the selected tab.
 */
public class TopTabBarView extends LinearLayout implements View.OnClickListener {

    private FragmentManager fragmentManager;

    private Tab currentTab;

    private TabListener tabListener;

    private HashMap<String, Tab> tabMap = new HashMap<String, Tab>();

    private ArrayList<Tab> tabs = new ArrayList<Tab>();

    private Drawable indicator;

    private ColorStateList textColorList;

    private int textColor;

    /**
     * Fraction of one tab's width added to the indicator position in onDraw, so 1.0 moves it by
     * one tab.
     */
    private float indicatorOffset;

    private int indicatorWidth;

    private int indicatorHeight;
    
    public TopTabBarView(Context context) {
        super(context);
        // Caches the indicator's intrinsic size for onDraw; while indicator is null both sizes
        // stay 0.
        if (indicator != null) {
            indicatorWidth = indicator.getIntrinsicWidth();
            indicatorHeight = indicator.getIntrinsicHeight();
        }
    }

    public TopTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (indicator != null) {
            indicatorWidth = indicator.getIntrinsicWidth();
            indicatorHeight = indicator.getIntrinsicHeight();
        }
    }

    private void selectTabView(Tab tab) {
        findViewWithTag(tab).setSelected(true);
    }

    private void deselectTabView(Tab tab) {
        findViewWithTag(tab).setSelected(false);
    }

    public int indexOfTab(Tab tab) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i) == tab) {
                return i;
            }
        }

        return -1;
    }

    public void selectTab(Tab tab) {
        FragmentTransaction ft = null;
        if (fragmentManager != null) {
            ft = fragmentManager.beginTransaction().disallowAddToBackStack();
        }

        // Any call with the current tab, including null when nothing is selected, only fires
        // onTabReselected.
        if (currentTab == tab) {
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

        if (ft != null && !ft.isEmpty()) {
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        Tab tab = (Tab) v.getTag();
        selectTab(tab);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (currentTab != null && indicator != null) {
            int index = indexOfTab(currentTab);

            // Child order must match the tabs list, since the tab's list index is used as its
            // child index.
            View tabView = getChildAt(index);

            int width = getWidth();
            int height = getHeight();

            // adjust for offset
            int offset = (int) (width / tabs.size() * indicatorOffset);

            // Centers the indicator on the tab view, then shifts it. Example: tab left 300, tab
            // width 300, indicator width 60, offset 150 gives 300 + 120 + 150 = 570.
            int x = tabView.getLeft() + (tabView.getWidth() - indicatorWidth) / 2 + offset;
            // The indicator's bottom edge lines up with the bar's bottom edge.
            int y = height - indicatorHeight;

            indicator.setBounds(x, y, x + indicatorWidth, height);
            indicator.draw(canvas);
        }
    }

    public void setFragmentManager(FragmentManager fm) {
        fragmentManager = fm;
    }

    public void setTabListener(TabListener l) {
        tabListener = l;
    }

    /**
     * Stores the color and applies it at once; every child must contain a tab_text TextView or
     * findViewById returns null here.
     */
    public void setTabTextColor(int color) {
        textColor = color;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            TextView textView = child.findViewById(IdRes.tab_text);
            textView.setTextColor(color);
        }
    }

    /**
     * Same traversal as the int overload, storing the list instead of the single color.
     */
    public void setTabTextColor(ColorStateList list) {
        textColorList = list;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            TextView textView = child.findViewById(IdRes.tab_text);
            textView.setTextColor(list);
        }
    }
}
