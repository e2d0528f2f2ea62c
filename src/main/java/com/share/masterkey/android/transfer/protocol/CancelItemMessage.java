/*
 * Builds the JSON text asking the peer at receiverIp to cancel one shared record. A single random
 * UUID is used for both msg_id and packet_id, and the sender id fills both "from" and "identity".
 */
package com.share.masterkey.android.transfer.protocol;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelItemMessage {
	
	public static String buildCancelItem(String senderId,String receiverIp,String displayName,String fileId,int shareType) throws JSONException{
		JSONObject toSend = new JSONObject();
		String packetId = UUID.randomUUID().toString();
		toSend.put("msg_id", packetId);
		toSend.put("msg_type", "cancel_shared_item");
		toSend.put("msg_ver", 1);

		toSend.put("from", senderId);
		toSend.put("to", receiverIp);

		toSend.put("packet_id", packetId);
		toSend.put("version", 1);

		toSend.put("identity", senderId);
		toSend.put("nickname", displayName);
		toSend.put("packet_type", "message");

        JSONObject message = new JSONObject();

        message.put("share_type", shareType);
        message.put("record_id", fileId);
        // The payload goes in as a JSON-encoded string, not as a nested object.
        toSend.put("message", message.toString());
		toSend.put("subject", "cancel_item");

		return toSend.toString();
	}

}
