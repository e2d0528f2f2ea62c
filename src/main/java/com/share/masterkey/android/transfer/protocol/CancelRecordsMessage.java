/*
 * Builds the JSON text asking a peer to cancel several shared records at once. It uses the same
 * envelope as the single-item cancel, but has no packet_type or subject, and share_type is fixed
 * at 1.
 */
package com.share.masterkey.android.transfer.protocol;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelRecordsMessage {
	
	public static String buildCancelRecords(String senderId,String receiverIp,String displayName,List<String> fileIds) throws JSONException{
		JSONObject toSend = new JSONObject();
		String packetId = UUID.randomUUID().toString();
		toSend.put("msg_id", packetId);
		toSend.put("msg_type", "cancel_shared_records");
		toSend.put("msg_ver", 1);

		toSend.put("from", senderId);
		toSend.put("to", receiverIp);

		toSend.put("packet_id", packetId);
		toSend.put("version", 1);

		toSend.put("identity", senderId);
		toSend.put("nickname", displayName);

		JSONArray idArray = new JSONArray();
        // An empty list sends an empty array, and a null list throws NullPointerException.
        for(String id:fileIds){
            idArray.put(id);

        }

        JSONObject message = new JSONObject();

        message.put("share_type", 1);
        message.put("record_ids", idArray);

        // The range is the same for every call, from 0 to Long.MAX_VALUE.
        message.put("start", 0);
        message.put("end", Long.MAX_VALUE);
        toSend.put("message", message.toString());

		return toSend.toString();
	}

}
