/*
 * Handles the peer's end-of-transfer message. After a 200 ms pause it reads record_id from the
 * nested JSON in the message field. Each record in TransferRecords with that id is set to 100% and
 * SUCCESS, and an update and an end broadcast are sent for each one. JSON errors and interrupts
 * are logged and end the task.
 */
package com.share.masterkey.android.transfer;

import android.content.Intent;

import app.util2.BroadcastHelper;
import app.log.ShareLog;
import app.files.TransferRecords;

import org.json.JSONException;
import org.json.JSONObject;

class TransferEndTask implements Runnable {

  final TransferChannel transfer;
  final JSONObject message;

  TransferEndTask(TransferChannel manager, JSONObject message) {
    transfer = manager;
    this.message = message;
  }

  @Override
  public void run() {
    try {
      Thread.sleep(200);
      String json = message.optString("message");
      String recordId =  new JSONObject(json).optString("record_id");
      for(MessageRecord record : TransferRecords.records) {
        // If no record has this id, nothing changes and no broadcast is sent.
        if(record.getRecordId().equals(recordId)) {
          record.setPercent(100);
          record.setStatus(MessageRecord.SUCCESS);
          BroadcastHelper.sendBroadcast(new Intent("action.update.transfer"));
          BroadcastHelper.sendBroadcast(new Intent("action_transfer_end"));
        }
      }
    } catch(JSONException e) {
      e.printStackTrace();
      ShareLog.logError("", e.getMessage());
    } catch (InterruptedException e) {
      e.printStackTrace();
      ShareLog.logError("", e.getMessage());
    }
  }

}
