/*
 * Initialises the activity's fileSelector with the activity, the dialog view and the
 * more_file_layout_transfer view. That view must be a SelectedFileLayout for the cast, and both
 * views must exist when this runs.
 */
package com.share.masterkey.android.transfer;

import app.res.drawable.ViewIds;
import com.share.masterkey.android.select.SelectedFileLayout;

class SelectLayoutTask implements Runnable {
    final NewTransferActivity activity;
    SelectLayoutTask(NewTransferActivity transferActivity) {
        this.activity = transferActivity;
    }
    @Override
    public void run() {
        this.activity.fileSelector.init(this.activity, this.activity.findViewById(ViewIds.dialog), (SelectedFileLayout)this.activity.findViewById(ViewIds.more_file_layout_transfer));
    }
}
