/*
 * Opens the selected-files layout on the panel when the more button is clicked.
 */
package com.share.masterkey.android.select;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class MoreClickListener extends ClickListener {
    final FileSelectPanel panel;

    MoreClickListener(FileSelectPanel fileSelectPanel) {
        this.panel = fileSelectPanel;
    }

    @Override
    public void onViewClick(View view) {
        this.panel.fileLayout.show();
    }
}
