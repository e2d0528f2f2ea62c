/*
 * Handles the HTTP response for one part of a split-APK download and writes it to "<part
 * name>.apk" in the save directory. While copying, it updates that part's percent, state and
 * length inside the parts array that all parts share, then asks the manager for combined progress
 * across every part. Once every part is finished, it reports success with the target path and
 * removes the record from the manager's task map. Connection errors, a failed HTTP status, a
 * rejected part name and copy errors are all passed to the listener's onFailure.
 */
package com.share.masterkey.android.transfer;

import app.common.res.base.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ApkDownloadCallback implements Callback {
   final DownloadManager manager;
   final DownloadManager.DownloadListener listener;
   final String saveDir;
   final DownloadManager.DownloadPart part;
   final DownloadManager.DownloadPart[] parts;
   final long totalSize;
   final String targetPath;
   final String recordId;

   ApkDownloadCallback(DownloadManager manager,
                       DownloadManager.DownloadListener listener,
                       String saveDir,
                       DownloadManager.DownloadPart part,
                       DownloadManager.DownloadPart[] parts,
                       long totalSize,
                       String targetFile,
                       String recordId) {
      this.manager = manager;
      this.listener = listener;
      this.saveDir = saveDir;
      this.part = part;
      this.parts = parts;
      this.totalSize = totalSize;
      this.targetPath = targetFile;
      this.recordId = recordId;
   }

   @Override
   public void onFailure(Call call, IOException e) {
      if (this.listener != null) {
         this.listener.onFailure(e);
      }

   }

   @Override
   public void onResponse(Call call, Response response) throws IOException {
      if (this.listener != null) {
         this.listener.onStart();
      }

      InputStream is = null;
      // Data is copied in 2048-byte chunks, and progress is reported after each chunk.
      byte[] buff = new byte[2048];
      FileOutputStream fos = null;
      File path = new File(this.saveDir);

      // The directory is created before the status check, so it can exist even when this request
      // fails.
      if (!path.exists()) {
         path.mkdirs();
      }

      if (!response.isSuccessful()) {
         response.close();
         if (this.listener != null) {
            this.listener.onFailure(new IOException("HTTP " + response.code()));
         }
         return;
      }

      File file = new File(path, this.part.name + ".apk");
      // The canonical file path must lie strictly under the canonical save directory plus a
      // separator. A part name such as "../x" resolves outside that directory, so it is refused
      // before any file is opened.
      if (!file.getCanonicalPath().startsWith(path.getCanonicalPath() + File.separator)) {
         response.close();
         if (this.listener != null) {
            this.listener.onFailure(new IOException("Invalid part name: " + this.part.name));
         }
         return;
      }
      // Any earlier file with the same name is removed before writing starts.
      if (file.exists()) {
         file.delete();
      }

      try {
         is = response.body().byteStream();
         // contentLength can be -1 when the length is unknown. The total > 0 check below then
         // keeps this part's percent at 0 until the copy finishes.
         long total = response.body().contentLength();
         this.part.setPercent(0);
         // State 1 makes getDownloadedBytes estimate bytes as percent times length instead of
         // returning 0.
         this.part.setState(1);
         this.part.setLength(total);
         fos = new FileOutputStream(file);
         long sum = 0L;

         int len;
         while ((len = is.read(buff)) != -1) {
            fos.write(buff, 0, len);
            sum += len;
            // Example: sum 512 and total 2048 give 512 / 2048 * 100 = 25.
            int progress = total > 0 ? (int) (sum * 1.0F / total * 100.0F) : 0;
            this.part.setPercent(progress);
            if (this.listener != null) {
               int totalProgress = this.manager.computeProgress(this.parts, this.totalSize);
               this.listener.onProgress(totalProgress);
            }
         }

         fos.flush();
         this.part.setPercent(100);
         // State 2 makes this part count its full length in computeProgress and marks it done for
         // allPartsDone.
         this.part.setState(2);
         // Success is reported only when every part in the shared array has state 2, so callbacks
         // for earlier parts finish without notifying the listener.
         if (this.manager.allPartsDone(this.parts)) {
            if (this.listener != null) {
               this.listener.onSuccess(new File(this.targetPath));
            }

            // The record leaves the tasks map only on this success path.
            DownloadManager.tasks.remove(this.recordId);
         }
      } catch (Exception e) {

         if (this.listener != null) {
            this.listener.onFailure(e);
         }

      } finally {
         // Both streams are closed whether the copy ends normally or through the exception path.
         IoUtils.closeQuietly(is);
         IoUtils.closeQuietly(fos);
      }

   }
}
