/*
 * Singleton that runs downloads on one OkHttp client, either as a single request or as a base APK
 * plus split parts fetched as separate requests. Every request is tagged with its record id, which
 * lets cancel find both queued and running calls. For split downloads, one parts array is shared
 * by all callbacks of that record and kept in the static tasks map. Callbacks update individual
 * parts, and the synchronized allPartsDone and computeProgress read the whole array to report
 * completion and combined progress.
 */
package com.share.masterkey.android.transfer;

import android.text.TextUtils;

import app.log.ShareLog;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DownloadManager {
   private final OkHttpClient client;
   static Map<String, DownloadPart[]> tasks = new ConcurrentHashMap<>();

   public static DownloadManager getInstance() {
      return DownloadManager.SingletonHolder.INSTANCE;
   }

   private DownloadManager() {
      Dispatcher dispatcher = new Dispatcher();
      // At most two requests run at a time, and further requests wait in the dispatcher queue.
      dispatcher.setMaxRequests(2);
      dispatcher.setMaxRequestsPerHost(2);
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.dispatcher(dispatcher);
      builder.connectTimeout(30L, TimeUnit.SECONDS);
      // Integer.MAX_VALUE milliseconds is about 24.8 days, which in practice leaves reads and
      // writes of large files without a time limit.
      builder.readTimeout(Integer.MAX_VALUE, TimeUnit.MILLISECONDS);
      builder.writeTimeout(Integer.MAX_VALUE, TimeUnit.MILLISECONDS);
      this.client = builder.build();
   }

   public void downloadSingle(String recordId, String url, String savePath, DownloadManager.DownloadListener listener) {
      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(url);
      requestBuilder.tag(recordId);
      Request request = requestBuilder.build();
      this.client.newCall(request).enqueue(new FileDownloadCallback(this, listener, savePath));
   }

   public void downloadSplits(String recordId, String originalPath, DownloadPart[] parts, long totalSize, String saveDir, DownloadListener listener) {

      // The parts array is stored before any request is enqueued, so the entry already exists when
      // callbacks run. ApkDownloadCallback removes it after all parts finish.
      tasks.put(recordId, parts);

      for (DownloadPart part : parts) {
         Request.Builder builder = new Request.Builder();
         builder.url(part.url);
         builder.tag(recordId);
         Request request = builder.build();
         this.client.newCall(request).enqueue(new ApkDownloadCallback(this, listener, saveDir, part, parts, totalSize, originalPath, recordId));
      }

   }

   /**
    * A null array returns false. An empty array returns true because no part is unfinished.
    */
   synchronized boolean allPartsDone(DownloadPart[] parts) {
      if (parts == null) {
         return false;
      } else {
         for (DownloadPart part : parts) {
            if (!part.isFinished()) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * Example: parts of 1000 and 3000 bytes, the first finished and the second at 50%, give 1000 +
    * 1500 = 2500, and 2500 / 4000 * 100 = 62. If totalSize is 0, the float division gives
    * Infinity, which casts to Integer.MAX_VALUE, or NaN, which casts to 0.
    */
   final synchronized int computeProgress(DownloadPart[] parts, long totalSize) {
      long sum = 0L;

      for (DownloadPart part : parts) {
         sum += part.getDownloadedBytes();
      }

      return (int)(sum * 1.0F / totalSize * 100.0F);
   }

   /**
    * Both queued and running calls are scanned because a call tagged with this id may be in either
    * list.
    */
   public void cancel(String contentId) {
      if (TextUtils.isEmpty(contentId)) {
         return;
      }
      for (Call call : client.dispatcher().queuedCalls()) {
         if (contentId.equals(call.request().tag())) {
            call.cancel();
            ShareLog.logDebug("", "transfer ACTION_TRANSFER_CANCELED cancel download recordId:" + contentId);

         }
      }

      for (Call call : client.dispatcher().runningCalls()) {
         if (contentId.equals(call.request().tag())) {
            call.cancel();
            ShareLog.logDebug("", "transfer ACTION_TRANSFER_CANCELED cancel download recordId:" + contentId);
         }
      }
   }

   /**
    * Progress of one download part. percent ranges from 0 to 100. state is 0 before the response
    * arrives, 1 while the part is being copied and 2 when it is finished.
    */
   public static class DownloadPart {
      String name;
      String url;
      int percent = 0;
      int state = 0;
      long length;

      public DownloadPart(String name, String url) {
         this.url = url;
         this.name = name;
      }

      void setPercent(int percent) {
         this.percent = percent;
      }

      void setState(int state) {
         this.state = state;
      }

      void setLength(long length) {
         this.length = length;
      }

      boolean isFinished() {
         return this.state == 2;
      }

      // state 2: finished, state 1: downloading
      long getDownloadedBytes() {
         long bytes = 0L;
         if (this.state == 2) {
            bytes = this.length;
         } else if (this.state == 1) {
            // Example: percent 40 and length 5000 give 40 * 5000 / 100 = 2000 bytes. In state 0
            // the method returns 0.
            bytes = this.percent * this.length / 100L;
         }

         return bytes;
      }
   }

   public interface DownloadListener {
      void onSuccess(File apkFile);

      void onFailure(Exception e);

      void onStart();

      void onProgress(int progress);
   }

   /**
    * Holder class whose static field is created on the first getInstance call, with JVM class
    * initialization ensuring it is built only once.
    */
   private static class SingletonHolder {
      private static DownloadManager INSTANCE = new DownloadManager();
   }
}
