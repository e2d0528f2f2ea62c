/*
 * Passes adapter data events back to its EmptyRecyclerView so the empty view tracks the item
 * count.
 */
package com.share.masterkey.android.ui.view;

import android.support.v7.widget.RecyclerView;

/**
 * Forwards full onChanged notifications and item-range inserts and removals to the empty view.
 */
class EmptyRecyclerViewDataObserver extends RecyclerView.AdapterDataObserver {
	final EmptyRecyclerView recyclerView;

	EmptyRecyclerViewDataObserver(EmptyRecyclerView recyclerView) {
		this.recyclerView = recyclerView;
    }

	@Override
	public void onChanged() {
		super.onChanged();
		recyclerView.updateEmptyView();
    }

	/**
	 * Inserts and removals are the range events that change getItemCount, which updateEmptyView
	 * reads.
	 */
	@Override
	public void onItemRangeInserted(int positionStart, int itemCount) {
		recyclerView.updateEmptyView();
	}

	@Override
	public void onItemRangeRemoved(int positionStart, int itemCount) {
		recyclerView.updateEmptyView();
	}
}
