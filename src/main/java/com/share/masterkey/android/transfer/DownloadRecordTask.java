/*
 * Background task that starts the download for one received record. An app record with split names
 * is fetched as a base part plus one part per split into a new unique directory named after the
 * app. Any other record is fetched as a single file to a unique path in the record's directory. In
 * both cases the record's name is updated to the name used on disk, and a RecordDownloadListener
 * reports results back to the record.
 */
package com.share.masterkey.android.transfer;

import android.text.TextUtils;

import app.util2.TaskExecutor;
import app.log.ShareLog;
import app.files.FileCategory;
import app.files.FileUtils;

import java.io.File;

class DownloadRecordTask extends TaskExecutor.NamedTask {
   final MessageRecord record;
   final TransferChannel transfer;
   final String url;

   DownloadRecordTask(TransferChannel manager, String name, MessageRecord record, String url) {
      super(name);
      transfer = manager;
      this.record = record;
      this.url = url;
   }

   @Override
   public void run() {
      DownloadManager.DownloadListener listener = new RecordDownloadListener(this);
      String path;
      if (this.record.getType().equals(FileCategory.APP.getValue())) {
         String[] splits = this.record.splitNames;
         if (splits != null && splits.length > 0) {
            // Slot 0 holds the base APK and the splits follow, so two split names give three
            // parts.
            DownloadManager.DownloadPart[] parts = new DownloadManager.DownloadPart[splits.length + 1];
            DownloadManager.DownloadPart base = new DownloadManager.DownloadPart(FileUtils.stripExtension(this.record.name), url);
            parts[0] = base;

            int i;
            StringBuilder url;
            for(i = 0; i < this.record.splitNames.length; ++i) {
               url = new StringBuilder(this.url);
               // Each split URL is the base URL plus its split_name and position query parameters.
               // Example: i = 1 appends "&split_name=<name>&position=1".
               url.append("&").append("split_name=").append(this.record.splitNames[i]);
               url.append("&").append("position=").append(i);
               DownloadManager.DownloadPart part = new DownloadManager.DownloadPart(this.record.splitNames[i], url.toString());
               parts[i + 1] = part;
            }


            // If no unique directory path is returned, nothing is downloaded. The method still
            // returns, so a split record never falls through to the single-file path.
            String dirPath = FileUtils.makeUniquePath(this.record.getDirPath() + FileUtils.stripExtension(this.record.name));
            if (!TextUtils.isEmpty(dirPath)) {
               File path1 = new File(dirPath);
               String recordName = FileUtils.getFileBaseName(path1);
               this.record.setName(recordName);
               // The record's file path becomes the target path that ApkDownloadCallback passes to
               // onSuccess.
               DownloadManager.getInstance().downloadSplits(this.record.getRecordId(), this.record.getFilePath(), parts, this.record.length, dirPath, listener);
            }
            return;
         }
      }

      ShareLog.logDebug("ISocket", "downFile: url=>" + this.url);
      // This path is reached by non-app records and by app records without split names.
      path = FileUtils.getUniqueFilePath(this.record.getDirPath(), this.record.getName());
      if (!TextUtils.isEmpty(path)) {
         File file = new File(path);
         String fileName = FileUtils.getFileBaseName(file);
         this.record.setName(fileName);
         DownloadManager.getInstance().downloadSingle(this.record.getRecordId(), this.url, path, listener);
      }

   }
}
