/*
 * Tracks one streamed file of a record and turns its response callbacks into record progress,
 * success or failure. Each progress call updates this task, then sums all of the record's tasks
 * from FileServer.openFiles: a sum that reaches the record length means success, -1 means error,
 * and any other sum becomes a new percent, broadcast with the shared update intent.
 */
package com.share.masterkey.android.transfer.server;

import android.content.Intent;

import com.share.masterkey.android.transfer.MessageRecord;
import com.share.masterkey.android.transfer.TransferTask;

import java.io.IOException;

import app.files.TransferRecords;
import app.util2.BroadcastHelper;
import app.log.ShareLog;

class TransferHandler implements HttpServer.TransferListener {

    final FileServer server;
    final TransferTask file;
    final MessageRecord record;
    final Intent intent;
    final TransferTask[] splitFiles;

    TransferHandler(FileServer fileServer, TransferTask file, MessageRecord record, Intent intent, TransferTask[] splitFiles) {
        this.server = fileServer;
        this.file = file;
        this.record = record;
        this.intent = intent;
        this.splitFiles = splitFiles;
    }

    @Override
    public void onProgress(long sentBytes, long allBytes) {
        // Callbacks that arrive after the task has left the waiting and running states are
        // ignored.
        if (!file.isWaiting()&&!file.isRunning()) return;
        // The first progress call on a waiting task records the total size and sets state 1.
        if (file.isWaiting()){
            file.setTotalSize(allBytes);
            file.setState(1);
        }
        if (file.isRunning())
            file.setTransferredSize(sentBytes);
        long availableBytes = server.availableBytes(FileServer.openFiles.get(record.getRecordId()));
        if (availableBytes >= record.getLength()) {
            onSuccess();
        } else if (server.availableBytes(FileServer.openFiles.get(record.getRecordId())) == -1) {
            // onError marks the record failed, unless a cancel has already marked it cancelled.
            onError();
        } else {
            // The percent is truncated toward zero: 150 of 400 bytes gives 37.
            int percent = (int) (availableBytes * 1.0 / record.getLength() * 100);
            ShareLog.logDebug("Trans", "percent:" + percent);
            record.setPercent(percent);
            record.setStatus(MessageRecord.TRANSING);
            BroadcastHelper.sendBroadcast(intent);
        }
    }

    @Override
    public void onSuccess() {
        // Only a waiting or transferring record is marked done and announced, but the openFiles
        // entry is removed in every case.
        if (record.getStatus() == MessageRecord.WAITING || record.getStatus() == MessageRecord.TRANSING) {
            record.setPercent(100);
            record.setStatus(MessageRecord.SUCCESS);
            BroadcastHelper.sendBroadcast(new Intent("action_transfer_end"));
        }
        FileServer.openFiles.remove(record.getRecordId());
    }

    @Override
    public void onError() {
        // The status is read back from the stored record, so the rest runs only if the record
        // really became failed; the task then gets state 3 and its response is closed.
        MessageRecord record = TransferRecords.updateRecordStatus(this.record.getRecordId(), MessageRecord.FAILED);
        if (record.getStatus() == MessageRecord.FAILED){
            if (splitFiles != null || splitFiles.length > 0) {
                file.setState(3);
                try {
                    file.getHandler().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            BroadcastHelper.sendBroadcast(new Intent("action_transfer_error"));
        }
    }
}
