/*
 * A RecyclerView that shows a separate empty view while the adapter holds no items and hides it
 * otherwise. The check is repeated on an adapter swap, on a new empty view, and on adapter data
 * events delivered through one shared observer.
 */
package com.share.masterkey.android.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class EmptyRecyclerView extends RecyclerView {
	View emptyView;
	final AdapterDataObserver adapterDataObserver = new EmptyRecyclerViewDataObserver(this);

	public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public EmptyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptyRecyclerView(Context context) {
		super(context);
	}

	@Override
	public void setAdapter(Adapter adapter) {
		final Adapter oldAdapter = getAdapter();
		// The single observer moves to the new adapter, so it is unregistered from the old one
		// first to stop the old adapter's updates from toggling the empty view.
		if (oldAdapter != null) {
			oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
		}

		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(adapterDataObserver);
		}
		updateEmptyView();
    }

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		updateEmptyView();
    }

	void updateEmptyView() {
		// Nothing changes while either the adapter or the empty view is missing. For example, an
		// adapter with 0 items makes the empty view VISIBLE, and one with 3 items makes it GONE.
		if (emptyView != null && getAdapter() != null) {
			emptyView.setVisibility(getAdapter().getItemCount() > 0 ? GONE : VISIBLE);
		}
	}
}
