package com.share.masterkey.android.main;

import android.view.View;

/**
 * A long press on a received record offers to delete it, with its file.
 */
class ReceivedLongClickListener implements RecordAdapter.OnItemLongClickListener {
    final MainView mainView;

    ReceivedLongClickListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // false marks a received record, so the dialog can also offer to delete its file.
        mainView.showDeleteDialog(false, position);
    }
}
