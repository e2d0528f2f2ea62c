package com.share.masterkey.android.main;

import android.support.v7.widget.RecyclerView;

/**
 * Scrolling of the received list; nothing reacts to it yet.
 */
class ReceivedScrollListener extends RecyclerView.OnScrollListener {
    final MainView mainView;

    /**
     * Keeps the home screen within reach of the callbacks.
     */
    ReceivedScrollListener(MainView mainView) {
        this.mainView = mainView;
    }
}
