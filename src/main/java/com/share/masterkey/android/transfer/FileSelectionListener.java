/*
 * Runs when the file selection panel hides. If the activity has a fileSelector, its selected files
 * go to handleFiles with false, and the selection is then cleared.
 */
package com.share.masterkey.android.transfer;

import com.share.masterkey.android.select.FileSelectPanel;

class FileSelectionListener implements FileSelectPanel.HideCallback {
    final NewTransferActivity activity;
    FileSelectionListener(NewTransferActivity transferActivity) {
        this.activity = transferActivity;
    }
    @Override
    public void onHide() {
        if(this.activity.fileSelector != null) {
            this.activity.handleFiles(this.activity.fileSelector.getSelectedFiles(), false);
            this.activity.fileSelector.clearSelection();
        }
    }
}
