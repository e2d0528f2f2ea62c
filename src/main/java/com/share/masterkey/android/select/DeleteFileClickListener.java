/*
 * Removes one file from the selected-files layout when its delete control is tapped, then notifies
 * the action listener, refreshes the send button and reports a stats event.
 */
package com.share.masterkey.android.select;

import android.view.View;

import lib.share.stats.StatsReporter;

import com.share.masterkey.android.select.model.FileInfoBean;
import com.share.masterkey.android.ui.view.ClickListener;

class DeleteFileClickListener extends ClickListener {
    final SelectedFileLayout.FileAdapter owner;
    final FileInfoBean bean;

    DeleteFileClickListener(SelectedFileLayout.FileAdapter adapter, FileInfoBean bean) {
        this.owner = adapter;
        this.bean = bean;
    }

    @Override
    public void onViewClick(View v) {
        // Removal comes first so the callback and the send-button update both see the shorter
        // selection.
        owner.outer.selectedFiles.remove(bean);
        if (owner.outer.actionListener != null) {
            owner.outer.actionListener.onDelete(bean);
        }
        owner.outer.updateSendButton();
        StatsReporter.report("hw_select_file_chosen_del");
    }
}
