/*
 * Tells the peer that one record is canceled. It first sends a cancel-records message whose id
 * list holds only this record, then a cancel-item message with the record's id and transfer type,
 * both through the channel's sendRaw. Any error while building or sending either message is logged
 * and otherwise ignored.
 */
package com.share.masterkey.android.transfer;

import app.log.ShareLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import com.share.masterkey.android.transfer.protocol.CancelItemMessage;
import com.share.masterkey.android.transfer.protocol.CancelRecordsMessage;

class CancelRecordTask implements Runnable {

   final TransferChannel transfer;
   final MessageRecord record;

   CancelRecordTask(TransferChannel manager, MessageRecord record) {
      this.transfer = manager;
      this.record = record;
   }

   @Override
   public void run() {
      try {
         List recordIds = new ArrayList();
         recordIds.add(this.record.getRecordId());
         String cancelRecordHandshake = CancelRecordsMessage.buildCancelRecords("" + this.transfer.deviceId, this.transfer.localIp, this.transfer.deviceName, recordIds);
         this.transfer.sendRaw(cancelRecordHandshake);
         // This second message is sent only if the first send did not throw, because an
         // IOException jumps straight to the catch.
         String cancelItem = CancelItemMessage.buildCancelItem("" + this.transfer.deviceId, this.transfer.localIp, this.transfer.deviceName, this.record.getRecordId(), this.record.getTransferType());
         this.transfer.sendRaw(cancelItem);
      } catch (IOException e) {
         e.printStackTrace();
         ShareLog.logError("", e.getMessage());
      } catch (JSONException e) {
         e.printStackTrace();
         ShareLog.logError("", e.getMessage());
      }

   }
}
