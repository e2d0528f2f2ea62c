package com.share.masterkey.android.main;

import android.view.View;

import app.files.FileTypes;
import app.res.drawable.StringResources;
import app.share.base.core.tools.ToastUtils;

import com.share.masterkey.android.transfer.MessageRecord;

import java.io.File;

/**
 * A received record opens its file (split apps with the split flag); a file no longer there is told.
 */
class ReceivedClickListener implements RecordAdapter.OnItemClickListener {
    final MainView mainView;

    ReceivedClickListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onItemClick(View view, int position) {
        open(mainView, mainView.receivedAdapter.getItem(position));
    }

    static void open(MainView mainView, MessageRecord record) {
        File file = new File(record.getFilePath());
        // A record can outlive its file; a missing file gets a toast instead of an attempt to open
        // it.
        if (!file.exists()) {
            ToastUtils.showToast(StringResources.file_deleted);
            return;
        }
        // The record's split-app flag is passed through for FileTypes to act on.
        FileTypes.openFile(mainView.context, file, record.isSplitApp());
    }
}
