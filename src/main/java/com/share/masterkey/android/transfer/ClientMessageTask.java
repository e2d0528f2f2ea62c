/*
 * Handles one JSON text message received by a server client session, as a task run on the
 * executor. It reads "msg_type" and maps it to an index, then uses the index to choose a call on
 * the session or its server. Presence and item lists go to the session, cancel and transfer-end
 * notices go to the server, and a custom message gets an immediate reply. A type that matches no
 * name leaves the index at -1, so nothing is done.
 */
package com.share.masterkey.android.transfer;

import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import com.share.masterkey.android.transfer.protocol.CustomMessage;

import app.log.ShareLog;

/**
 * One instance carries one message, the session it arrived on, and the stream that any reply is
 * written to.
 */
class ClientMessageTask implements Runnable {
    final String message;
    final SocketServer.ClientSession session;
    final OutputStream stream;

    ClientMessageTask(SocketServer.ClientSession session, String message, OutputStream stream) {
        this.session = session;
        this.message = message;
        this.stream = stream;
    }


    @Override
    public void run() {
        ShareLog.logDebug("Yuupo", "handReceiveMsg: msg=>" + message);
        JSONObject obj = null;
        try {
            // Malformed text throws JSONException, which the catch below only prints, so a bad
            // message is dropped without ending the session.
            obj = new JSONObject(message);
            // A missing or unknown "msg_type" matches no case below and reaches the default
            // branch.
            String msgType = obj.optString("msg_type");
            int index = -1;
            switch (msgType) {
                case "user_presence":
                    index = 0;
                    break;
                case "custom_msg":
                    index = 1;
                    break;
                case "contents_session":
                    index = 2;
                    break;
                case "content_items":
                    index = 3;
                    break;
                case "cancel_shared_records":
                    index = 4;
                    break;
                case "content_item_exist":
                    index = 5;
                    break;
                default:
                    break;
            }
            switch (index) {
                case 0:
                    // 加入局域网.
                    session.handlePresence(stream, obj);
                    break;
                case 1:
                    // 自定义消息.
                    // 响应给Client一条自定义消息.
                    String customMessage = CustomMessage.buildCustomMessage("m." + session.server.deviceId, session.server.localIp,
                            session.server.deviceName);
                    // The reply goes only to the stream of the client that asked, not to every
                    // connected socket.
                    session.server.sendMsg(stream, customMessage);
                    break;
                case 3:
                    session.handleContentItems(obj);
                    break;
                case 4:
                    session.server.handleCancel(obj);
                    break;
                case 5:
                    session.server.handleTransferEnd(obj);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
