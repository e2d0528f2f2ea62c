package com.share.masterkey.android.ui.view;

import android.support.v7.widget.RecyclerView;

/**
 * Forwards only full onChanged notifications. Item-range inserts and removals are not overridden
 * here, so they do not refresh the empty view.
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
}
