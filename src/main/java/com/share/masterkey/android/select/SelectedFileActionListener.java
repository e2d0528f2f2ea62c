/*
 * Connects SelectedFileLayout events back to the panel. A delete refreshes the tabs and the send
 * button and is reported to stats. Closing the layout runs the panel's send finish.
 */
package com.share.masterkey.android.select;

import lib.share.stats.StatsReporter;
import com.share.masterkey.android.select.model.FileInfoBean;

class SelectedFileActionListener implements SelectedFileLayout.FileActionListener {
    final FileSelectPanel panel;

    SelectedFileActionListener(FileSelectPanel fileSelectPanel) {
        this.panel = fileSelectPanel;
    }

    @Override
    public void onDelete(FileInfoBean fileInfoBean) {
        this.panel.refreshTabs();
        this.panel.updateSendButton();
        StatsReporter.report("hw_select_file_chosen_del");
    }

    @Override
    public void onClose() {
        // onClose does the same as the main send button: it schedules a hide, reports the summary
        // and notifies the callback.
        this.panel.finishSend();
    }
}
