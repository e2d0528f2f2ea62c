/*
 * Pager adapter whose pages are a fixed list of prebuilt select views. Each page object is the
 * view itself, added to and removed from the pager container on demand, and page titles come from
 * each view's getTitle.
 */
package com.share.masterkey.android.select;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.share.masterkey.android.select.picker.BaseSelectView;

import java.util.ArrayList;

public class SelectPagerAdapter extends PagerAdapter {

    private ArrayList<BaseSelectView> pageViews;

    public SelectPagerAdapter(ArrayList<BaseSelectView> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseSelectView view = pageViews.get(position);
        // A view can have only one parent, so it is detached from any other container before being
        // added here.
        if (view.getParent() != null && view.getParent() != container) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageViews.get(position).getTitle();
    }
}
