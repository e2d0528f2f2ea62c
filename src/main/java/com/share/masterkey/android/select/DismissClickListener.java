/*
 * Closes the selected-files layout on click: it hides the layout, then calls the layout's action
 * listener's onClose if one is set.
 */
package com.share.masterkey.android.select;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class DismissClickListener extends ClickListener {

    final SelectedFileLayout layout;

    DismissClickListener(SelectedFileLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onViewClick(View v) {
        this.layout.setVisibility(View.GONE);
        if (this.layout.actionListener != null) {
            this.layout.actionListener.onClose();
        }
    }
}
