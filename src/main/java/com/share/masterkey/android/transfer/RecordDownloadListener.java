/*
 * Connects DownloadManager events to the task's MessageRecord and to app-wide broadcasts. Start,
 * progress, success and failure each update the record's percent or status where needed, then send
 * a broadcast so listeners can refresh.
 */
package com.share.masterkey.android.transfer;

import android.content.Intent;

import app.util2.BroadcastHelper;
import app.log.ShareLog;
import app.files.TransferRecords;

import java.io.File;

class RecordDownloadListener implements DownloadManager.DownloadListener {
   final DownloadRecordTask task;

   RecordDownloadListener(DownloadRecordTask task) {
      this.task = task;
   }

   @Override
   public void onStart() {
      BroadcastHelper.sendBroadcast(new Intent("action_transfer_start"));
   }

   @Override
   public void onSuccess(File apkFile) {
      ShareLog.logDebug("ISocket", "onDownloadSuccess: file=>" + apkFile.getAbsolutePath());
      this.task.record.setFilePath(apkFile.getAbsolutePath());
      this.task.record.setPercent(100);
      this.task.record.setStatus(MessageRecord.SUCCESS);
      BroadcastHelper.sendBroadcast(new Intent("action_transfer_end"));
   }

   @Override
   public void onProgress(int progress) {
      this.task.record.setPercent(progress);
      // Only the first progress event moves a WAITING record to TRANSING, and any other status is
      // left as it is.
      if(this.task.record.getStatus() == MessageRecord.WAITING) {
         this.task.record.setStatus(MessageRecord.TRANSING);
      }

      BroadcastHelper.sendBroadcast(new Intent("action.update.transfer"));
   }

   @Override
   public void onFailure(Exception e) {
      ShareLog.logDebug("ISocket", "onDownloadFailed: e=>" + e.fillInStackTrace());

      // The record is marked failed only if a record with its id is still listed in
      // TransferRecords and it has not been canceled, so a failure caused by cancel does not
      // appear as an error. One error broadcast is sent for each matching entry.
      for(MessageRecord record : TransferRecords.records) {
         if(record.getRecordId().equals(this.task.record.getRecordId()) && this.task.record.getStatus() != MessageRecord.CANCELED) {
            this.task.record.setStatus(MessageRecord.FAILED);
            BroadcastHelper.sendBroadcast(new Intent("action_transfer_error"));
         }
      }

   }
}
