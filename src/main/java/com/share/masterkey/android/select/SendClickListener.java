/*
 * Handles the panel's send button by running finishSend, which schedules the hide, reports the
 * summary and calls the callback.
 */
package com.share.masterkey.android.select;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class SendClickListener extends ClickListener {
    final FileSelectPanel panel;

    SendClickListener(FileSelectPanel fileSelectPanel) {
        this.panel = fileSelectPanel;
    }

    @Override
    public void onViewClick(View view) {
        this.panel.finishSend();
    }
}
