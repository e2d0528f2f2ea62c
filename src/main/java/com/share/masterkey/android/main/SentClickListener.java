package com.share.masterkey.android.main;

import android.view.View;

/**
 * A sent record opens its file, as a received one does.
 */
class SentClickListener implements RecordAdapter.OnItemClickListener {
    final MainView mainView;

    SentClickListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Shares the received list's open, so a missing file gets the same toast.
        ReceivedClickListener.open(mainView, mainView.sentAdapter.getItem(position));
    }
}
