/*
 * Click handler for the Receive tab that calls switchTab(true) to show the received history.
 */
package com.share.masterkey.android.main;

import android.view.View;

/**
 * The Receive tab shows the received history.
 */
class ReceiveTabClickListener implements View.OnClickListener {
    final MainView mainView;

    ReceiveTabClickListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onClick(View view) {
        mainView.switchTab(true);
    }
}
