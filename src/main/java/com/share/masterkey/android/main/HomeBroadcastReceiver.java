package com.share.masterkey.android.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util2.BroadcastHelper;

/**
 * The home screen's local broadcasts: a finished transfer (records or saved data changed) refreshes the saved-data
 * line and both history lists; the transfer screen asking for the files picked here gets them, and the pick is
 * cleared.
 */
class HomeBroadcastReceiver extends BroadcastReceiver {
    final MainView mainView;

    HomeBroadcastReceiver(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action_require_wait_file_list".equals(intent.getAction())) {
            // With no panel nothing was picked, so the request goes unanswered.
            if (mainView.fileSelectPanel != null) {
                BroadcastHelper.sendBroadcast(new Intent("action_send_wait_file_list")
                        .putParcelableArrayListExtra("send_file_list", mainView.fileSelectPanel.getSelectedFiles()));
                // Clearing after sending keeps the same files from being handed over twice.
                mainView.fileSelectPanel.clearSelection();
            }
        } else {
            // Any other action is taken as a finished transfer.
            mainView.refreshStorageInfo();
            reloadRecords(mainView);
        }
    }

    /** Reloads both lists, the visible one last, so the shared empty view follows the visible list. */
    static void reloadRecords(MainView mainView) {
        // In receive mode the received list loads last.
        if (mainView.isReceiveMode) {
            mainView.loadSentRecords(true);
            mainView.loadReceivedRecords(true);
        } else {
            mainView.loadReceivedRecords(true);
            mainView.loadSentRecords(true);
        }
    }
}
