/*
 * Offers a list of records to the peer. It sends a session message with a new random id and the
 * record count through sendAck, then a content-items message listing the records through
 * sendItems. Unless silent is set, it also adds a ContentRecord to RecordManager marked as a send,
 * holding the records and their total size. A null or empty list is only logged, and IO or JSON
 * errors are logged and stop the remaining steps.
 */
package com.share.masterkey.android.transfer;

import android.content.Intent;

import app.util2.BroadcastHelper;
import app.log.ShareLog;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.share.masterkey.android.transfer.protocol.ContentItemsMessage;
import com.share.masterkey.android.transfer.protocol.ContentsSessionMessage;

class SendFileTask implements Runnable {

   final TransferChannel transfer;
   final List records;
   final boolean silent;

   SendFileTask(TransferChannel transfer, List records, boolean silent) {
      this.transfer = transfer;
      this.records = records;
      this.silent = silent;
   }

   @Override
   public void run() {
      try {
         if(this.records == null || this.records.isEmpty()) {
            ShareLog.logDebug("", "sendFile: records is null or empty");
         } else {
            // The same random id is placed in both the session and the items message, which ties
            // the two together.
            String sessionId = UUID.randomUUID().toString();
            String deviceId = "" + this.transfer.deviceId;
            JSONObject session = ContentsSessionMessage.buildContentsSession(sessionId, deviceId, this.transfer.localIp, this.transfer.deviceName, this.records.size());
            ShareLog.logDebug("", "send session:" + session.toString());
            // The session goes out before the items. If it fails, the items are not sent and
            // nothing is recorded.
            this.transfer.sendAck(session.toString());
            JSONObject item = ContentItemsMessage.buildContentItems(deviceId, this.transfer.localIp, sessionId, this.transfer.deviceName, this.records);
            ShareLog.logDebug("", "send item:" + item.toString());
            this.transfer.sendItems(item.toString());
            if(!this.silent) {
               ContentRecord cr = new ContentRecord();
               cr.nickname = this.transfer.deviceName;
               // optString returns an empty string when the built items message has no msg_id.
               cr.msgId = item.optString("msg_id");
               cr.messageRecords.addAll(this.records);
               cr.isAdded = true;
               long totalSize = 0L;

               // Example: records of 100, 200 and 300 bytes give a total size of 600.
               for(MessageRecord messageRecord : cr.messageRecords) {
                  totalSize += messageRecord.length;
               }

               cr.transType = MessageRecord.TRANSFER_TYPE_SEND;
               cr.totalSize = totalSize;
               RecordManager.getInstance().addRecord(cr);
            }

            // These broadcasts are sent in silent mode as well.
            BroadcastHelper.sendBroadcast(new Intent("action_transfer_start"));
            BroadcastHelper.sendBroadcast(new Intent("action.update.transfer"));
         }
      } catch (IOException e) {
         e.printStackTrace();
         ShareLog.logError("", e.getMessage());
      } catch (JSONException e) {
         e.printStackTrace();
         ShareLog.logError("", e.getMessage());
      }

   }
}
