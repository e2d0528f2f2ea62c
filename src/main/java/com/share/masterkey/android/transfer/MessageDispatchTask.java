/*
 * Parses one received JSON text and routes it by its msg_type field to the owning SocketClient,
 * one handler per type: content_items, user_presence, custom_msg, content_item_exist and
 * cancel_shared_records. Empty text, a missing msg_type or an unknown type does nothing, and
 * malformed JSON is only printed.
 */
package com.share.masterkey.android.transfer;

import android.text.TextUtils;

import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

class MessageDispatchTask implements Runnable {
    final String message;
    final SocketClient owner;
    final OutputStream stream;
    MessageDispatchTask(SocketClient owner, String message, OutputStream stream) {
        this.owner=owner;
        this.message=message;
        this.stream=stream;
    }

    @Override
    public void run() {
        try {
            if (!TextUtils.isEmpty(message)) {
                JSONObject object = new JSONObject(message);
                if (object.optString("msg_type").equals("content_items")) {
                    // The remote ip and port passed here are the ones stored by handlePresence.
                    owner.handleRecordList(owner.remoteIp, owner.remotePort, object);
                } else if (object.optString("msg_type").equals("user_presence")) {
                    owner.handlePresence(object);
                } else if (object.optString("msg_type").equals("custom_msg")) {
                    // The reply goes out on the stream captured when the message was dispatched.
                    owner.sendReply(stream, object);
                } else if (object.optString("msg_type").equals("content_item_exist")) {
                    owner.handleTransferEnd(object);
                } else if (object.optString("msg_type").equals("cancel_shared_records")) {
                    owner.handleCancel(object);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
