package com.share.masterkey.android.main;

import android.view.View;

/**
 * A long press on a sent record offers to delete it (the file stays).
 */
class SentLongClickListener implements RecordAdapter.OnItemLongClickListener {
    final MainView mainView;

    SentLongClickListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // true marks a sent record; confirming never deletes its file.
        mainView.showDeleteDialog(true, position);
    }
}
