/*
 * Builds the contents_session message that opens session sid for recordSize records. Size is
 * always sent as 0, and the payload is stored as JSON text under "message". The envelope is
 * returned as a JSONObject for the caller to send.
 */
package com.share.masterkey.android.transfer.protocol;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentsSessionMessage {

	public static JSONObject buildContentsSession(
			String sid, String senderId, String receiverIp, String displayName, int recordSize ) throws JSONException {
		JSONObject toSend = new JSONObject();

		String packetId = UUID.randomUUID().toString();

		toSend.put("msg_id", packetId);
		toSend.put("msg_type", "contents_session");
		toSend.put("msg_ver", 1);

		toSend.put("from", senderId);
		toSend.put("to", receiverIp);
		toSend.put("packet_id", packetId);
		toSend.put("version", "1");
		toSend.put("identity", senderId);
		toSend.put("nickname", displayName);

		JSONObject message = new JSONObject();

		message.put("sid", sid);
		message.put("count", recordSize);
		message.put("size", 0);
		toSend.put("message", message.toString());

		return toSend;
	}

}
