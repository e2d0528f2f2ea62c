/*
 * Click handler for the Send tab that calls switchTab(false) to show the sent history.
 */
package com.share.masterkey.android.main;

import android.view.View;

/**
 * The Send tab shows the sent history.
 */
class SendTabClickListener implements View.OnClickListener {
    final MainView mainView;

    SendTabClickListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onClick(View view) {
        mainView.switchTab(false);
    }
}
