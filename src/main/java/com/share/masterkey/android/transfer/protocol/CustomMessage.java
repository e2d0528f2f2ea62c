package com.share.masterkey.android.transfer.protocol;

import java.util.UUID;

import org.json.JSONObject;

public class CustomMessage {

    /**
     * Builds the JSON by string concatenation. The display name is quoted and escaped as a JSON
     * string; the ids are inserted unescaped, so they must not contain quote or backslash characters.
     */
    public static String buildCustomMessage(String senderId,String receiverIp,String displayName) {
        String packetId = UUID.randomUUID().toString();
        StringBuilder sb=new StringBuilder("");
        sb.append("{    \"msg_id\": \"" + packetId + "\",");
        sb.append("    \"msg_type\": \"custom_msg\",");
        sb.append("    \"msg_ver\": 1,");
        sb.append("\n");
        sb.append("    \"from\": \"" + senderId + "\",");
        sb.append("\n");
        sb.append("    \"to\": \"" + receiverIp + "\",");
        sb.append("\n");
        sb.append("    \"packet_id\": \"" + packetId + "\",");
        sb.append("    \"version\": \"1\",");
        sb.append("    \"identity\": \"" + senderId + "\",");
        sb.append("    \"nickname\": " + JSONObject.quote(displayName) + ",");
        sb.append("    \"tag\": \"shara_zone_update\",");
        // script is a JSON object encoded as a string value, so its inner quotes are escaped
        // twice.
        sb.append("    \"script\": \"{\\\"ver\\\":0}\"");
        sb.append("}");
        return sb.toString();
	}

}
