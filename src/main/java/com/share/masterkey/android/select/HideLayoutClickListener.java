/*
 * Click handler that sets the selected-files layout to GONE and then calls its hide method.
 */
package com.share.masterkey.android.select;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class HideLayoutClickListener extends ClickListener {

    final SelectedFileLayout layout;

    HideLayoutClickListener(SelectedFileLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onViewClick(View v) {
        this.layout.setVisibility(View.GONE);
        this.layout.hide();
    }
}
