/*
 * Shows a path as a row of tappable text crumbs inside a horizontal scroll view. addItem appends a
 * crumb, stamps the item's depth with its index and then scrolls to the end. Tapping a crumb
 * reports its index through ItemClickListener, and navigateTo can drop every deeper crumb, scroll
 * to the chosen one and pass it to the listener. The items list and the container's children stay
 * in step, with one view per item at the same index.
 */
package com.share.masterkey.android.select.pathNav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal trail of path crumbs; tapping one reports it to the listener.
 */
public class MaterialBreadcrumbsNavigation extends FrameLayout {
	HorizontalScrollView scrollView;
	ViewGroup container;
	private final List<PathItem> items = new ArrayList<>();
	private NavigationListener listener;

	public MaterialBreadcrumbsNavigation(Context context) {
		this(context, null);
	}

	public MaterialBreadcrumbsNavigation(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollView = new HorizontalScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		container = row;
		scrollView.addView(row);
		addView(scrollView);
	}

	public void setBreadcrumbClickListener(NavigationListener listener) {
		this.listener = listener;
	}

	public void clearItems() {
		items.clear();
		container.removeAllViews();
	}

	public void addItem(PathItem item) {
		int index = items.size();
		item.setDepth(index);
		items.add(item);
		TextView crumb = new TextView(getContext());
		// The first crumb shows the bare name and later ones get a " > " separator, so three items
		// read "root > a > b".
		crumb.setText(index == 0 ? item.getName() : " > " + item.getName());
		crumb.setPadding(8, 16, 8, 16);
		crumb.setOnClickListener(new ItemClickListener(this, index));
		container.addView(crumb);
		// Posted rather than run now, so the scroll happens on a later pass of the UI thread,
		// after this call returns.
		post(new ScrollToEndTask(this, container.getChildCount()));
	}

	public void navigateTo(int index, boolean trim, boolean notify) {
		if (trim) {
			// With index 1 and four items, this removes items 3 and 2 along with their views and
			// leaves two; index must be below the item count, or items.get throws.
			while (items.size() > index + 1) {
				items.remove(items.size() - 1);
				container.removeViewAt(container.getChildCount() - 1);
			}
		}
		post(new ScrollToViewTask(this, container.getChildAt(index)));
		if (notify && listener != null) {
			listener.onPathSelected(items.get(index));
		}
	}
}
