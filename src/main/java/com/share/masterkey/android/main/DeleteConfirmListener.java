/*
 * Confirm handler for the history delete dialog, built with the list side and the row position. It
 * removes the record from RecordStore, deletes a received file when asked, then reloads both
 * history lists.
 */
package com.share.masterkey.android.main;

import android.content.DialogInterface;

import app.files.FileUtils;
import core.share.base.app.tools.RecordStore;

import com.share.masterkey.android.transfer.MessageRecord;

/**
 * The delete dialog's confirm: the record leaves the history; a received one's file goes too when the box is
 * ticked.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MainView mainView;
    final boolean isSent;
    final int position;

    DeleteConfirmListener(MainView mainView, boolean isSent, int position) {
        this.mainView = mainView;
        this.isSent = isSent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The record is looked up by position at click time, so the adapter must still hold the
        // list it had when the dialog opened.
        MessageRecord record = (isSent ? mainView.sentAdapter : mainView.receivedAdapter).getItem(position);
        RecordStore.removeRecord(mainView.context, record);
        if (!isSent && mainView.deleteDialog.isDeleteFileChecked()) {
            FileUtils.deleteFile(record.getFilePath());
        }
        // Reloads after the removal so the lists match the store; without it the deleted row would
        // stay visible.
        HomeBroadcastReceiver.reloadRecords(mainView);
    }
}
