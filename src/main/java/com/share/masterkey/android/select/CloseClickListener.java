/*
 * Closes the file-select panel when its close button is clicked, by calling the panel's hide.
 */
package com.share.masterkey.android.select;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class CloseClickListener extends ClickListener {
    final FileSelectPanel panel;

    CloseClickListener(FileSelectPanel fileSelectPanel) {
        this.panel = fileSelectPanel;
    }

    @Override
    public void onViewClick(View view) {
        this.panel.hide();
    }
}
