/*
 * Produces this device's user_presence JSON in two forms: an announce form with presence false,
 * and a regular form with presence true plus package code and version fields. Both derive sender
 * and identity as "m." plus the device id, and the nickname from Build.DEVICE and Build.MODEL.
 * Both take the port from the ServerManager singleton. Most other fields are fixed text. Instances
 * come only from the two factories, and the result is read through getJson.
 */
package com.share.masterkey.android.transfer.protocol;

import android.os.Build;

import com.share.masterkey.android.transfer.DeviceInfo;
import com.share.masterkey.android.transfer.server.ServerManager;

import core.storage.prefs.Preferences;
import common.app.env.AppEnv;
import app.res.drawable.ShareApplication;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Builds presence announcements as hand-written JSON strings. Model and device names are quoted
 * and escaped as JSON strings; identity values are inserted unescaped.
 */
public class PresenceMessage {

	private String sender;
	private String placeholder;
	private String deviceModel;
	private String userName;
	private String ip;
	private String msgId;
	private String identity;
	private String packetId;
	private String osVersion;
	/**
	 * The finished message text, set once by a factory; the other fields only feed it.
	 */
	private String json;
	
	/**
	 * Private, so instances come only from the two factories.
	 */
	private PresenceMessage(){
		
	}
	
	public String getJson(){
		return this.json;
	}
	
	/**
	 * In the announce form, "presence" is false, app_ver is fixed at 4050072 and release_channel
	 * is "GOOGLEPLAY". It carries no package code or package version.
	 */
	public static PresenceMessage createAnnouncePresence(String deviceId,String ip){
		PresenceMessage pm= new PresenceMessage();
		pm.msgId=UUID.randomUUID().toString();
		pm.packetId=pm.msgId;
		// The sender is the device id prefixed with "m.". It also serves as the identity, while
		// the ip argument goes in the "ip" field.
		pm.sender="m."+deviceId;
		pm.placeholder="";
		pm.deviceModel=Build.MODEL;
		// For example, DEVICE "generic" and MODEL "Pixel" give the nickname and user_name "generic
		// Pixel".
		pm.userName=Build.DEVICE+" "+Build.MODEL;
		pm.osVersion=""+Build.VERSION.SDK_INT;
		pm.identity=pm.sender;
		pm.ip=ip;
		// The port is read at call time, so a message built before the server has its port carries
		// whatever getPort returns then.
		int port = ServerManager.getInstance().getPort();
		StringBuilder sb = new StringBuilder("");
		sb.append("{\"msg_id\": \"" + pm.msgId + "\"," );
		sb.append("\"msg_type\": \"user_presence\",\n");
		sb.append("\"msg_ver\": 1," );
		sb.append("\"from\": \"" + pm.sender + "\",\n");
		sb.append("\"to\": \"" + pm.placeholder + "\"," );
		sb.append("\"packet_id\": \"" + pm.packetId + "\"," );
		sb.append("\"version\": \"1\"," );
		sb.append("\"identity\": \"" + pm.identity + "\"," );
		sb.append("\"nickname\": " + JSONObject.quote(pm.userName) + ",");
		sb.append("\"packet_type\": \"presence\",\n" );
		sb.append("    \"presence\": false,\n" );
		sb.append("    \"ip\": \"" + pm.ip + "\",\n" );
		// The top-level port is quoted as a string, while the same value inside "ability" is a
		// bare number.
		sb.append("    \"port\": \"" + port + "\",\n" );
		sb.append("    \"ability\": [\n" );
		sb.append("        {\n" );
		sb.append("            \"name\": \"tcp\",\n" );
		sb.append("            \"port\": " + port + "\n" );
		sb.append("        }\n" );
		sb.append("    ],\n" );
		sb.append("    \"features\": {\n" );
		sb.append("        \"collection\": {},\n" );
		sb.append("        \"session_msg\": {},\n" );
		sb.append("        \"req_apps\": {},\n" );
		sb.append("        \"sharezone\": {},\n" );
		sb.append("\n" );
		sb.append("\t\t\"peer_cache\": {\n" );
		sb.append("\t\t\t\"ver\": 2\n" );
		sb.append("\t\t},\n");
		sb.append("\t\t\"peer_drm\": {\n" );
		sb.append("\t\t\t\"ver\": 2\n" );
		sb.append("\t\t},\n");
		sb.append("\t\t\"trans_app_data\": {},\n" );
		sb.append("\t\t\"peer_update\": {\n" );
		sb.append("\t\t\t\"peer_update_appver\": \"4050049\"\n" );
		sb.append("\t\t},\n" );
		sb.append("\t\t\"dynamic_app\": {}" );
		sb.append("    },\n" );
		sb.append("    \"force_response\": false,\n" );
		sb.append("    \"status\": \"SEND\",\n");
		sb.append("    \"app_id\": \"com.lenovo.anyshare\",\n" );
		sb.append("    \"app_ver\": 4050072,\n" );
		// os_ver goes in unquoted, so it is a JSON number; for example, SDK 33 gives "os_ver": 33.
		sb.append("    \"os_ver\": " + pm.osVersion + ",\n" );
		sb.append("    \"os_type\": \"android\",\n" );
		sb.append("    \"screen_width\": 1080,\n" );
		sb.append("    \"screen_height\": 1776,\n" );
		sb.append("    \"device_category\": \"phone\",\n");
		sb.append("    \"device_model\": " + JSONObject.quote(pm.deviceModel) + ",\n" );
		sb.append("    \"release_channel\": \"GOOGLEPLAY\",\n" );
		sb.append("\t\"beyla_id\": \"BEYLA_ID_PLACEHOLDER\",\n" );
		sb.append("    \"extra_info\": {\n" );
		sb.append("        \"traffic_stats_feature\": \"support\",\n" );
		sb.append("        \"channel_opts\": \"514\",\n" );
		sb.append("\t\t\"traffic_monitor_feature\": \"support\",\n" );
		sb.append("        \"extra_dev_info\": \"{\\\"mac\\\":\\\"\\\",\\\"imei\\\":\\\"\\\",\\\"android_id\\\":\\\"\\\",\\\"build\\\":\\\"\\\"}\",\n" );
		sb.append("        \"extra_feature\": \"chat,5g_scan,5g_ap\"\n" );
		sb.append("    },\n" );
		sb.append("    \"user_name\": " + JSONObject.quote(pm.userName) + ",\n" );
		sb.append("    \"user_icon\": 1,\n" );
		// source is read from DeviceInfo.sessionCount each time a message is built, so it follows
		// the current value.
		sb.append("\"source\":" + DeviceInfo.sessionCount + ",\n" );
		sb.append("    \"device_type\": \"android\",\n" );
		sb.append("    \"msg_port\": 0\n");
		sb.append("}");
		pm.json=sb.toString();
		
		return pm;
		
	}
	
/**
 * In the regular form, "presence" is true, pkg_name and pkg_ver are added for the running app,
 * app_ver is read from preferences and release_channel is "QZ10002".
 */
public static PresenceMessage createPresence(String deviceId,String ip){
		
		PresenceMessage pm= new PresenceMessage();
		pm.msgId=UUID.randomUUID().toString();
		pm.packetId=pm.msgId;
		pm.sender="m."+deviceId;
		pm.placeholder="";
		pm.deviceModel=Build.MODEL;
		pm.userName=Build.DEVICE+" "+Build.MODEL;
		pm.osVersion=""+Build.VERSION.SDK_INT;
		pm.identity=pm.sender;
		pm.ip=ip;
		int port = ServerManager.getInstance().getPort();
		StringBuilder sb = new StringBuilder("");
		sb.append("{\"msg_id\": \"" + pm.msgId + "\"," );
		sb.append("\"msg_type\": \"user_presence\",\n");
		sb.append("\"msg_ver\": 1," );
		sb.append("\"from\": \"" + pm.sender + "\",\n");
		sb.append("\"to\": \"" + pm.placeholder + "\"," );
		sb.append("\"packet_id\": \"" + pm.packetId + "\"," );
		// Code of the running package as peers know it
		String pkg = ShareApplication.getAppContext().getPackageName();
        // Any other package is reported as code "0". Codes "1", "3" and "4" match the type codes
        // mapped in AppInfo.getPackageName.
        String pkg_code = "0";
        if (pkg.equals("com.halo.wifikey.wifilocating")) {
            pkg_code = "3";
        } else if (pkg.equals("com.zennora.fastshare")) {
            pkg_code = "1";
        } else if (pkg.equals("com.zennora.fastshare.lite")) {
            pkg_code = "4";
        }
		// pkg_ver is the running build's version code, while app_ver is the stored "app_ver"
		// preference, which is 4050072 when never set.
		int pkg_ver = AppEnv.getVersionCode();
		int app_ver = Preferences.getInt("app_ver",4050072);
		sb.append("\"version\": \"1\"," );
		// pkg_name carries the numeric code, not the package name; for example, running as
		// "com.zennora.fastshare" sends "pkg_name":"1".
		sb.append("\"pkg_name\":\"" + pkg_code + "\"," );
		sb.append("\"pkg_ver\":" + pkg_ver + ",");
		sb.append("\"identity\": \"" + pm.identity + "\"," );
		sb.append("\"nickname\": " + JSONObject.quote(pm.userName) + "," );
		sb.append("\"packet_type\": \"presence\"," );
		sb.append("    \"presence\": true," );
		sb.append("    \"ip\": \"" + pm.ip + "\"," );
		sb.append("    \"port\": \"" + port + "\"," );
		sb.append("    \"ability\": [\n" );
		sb.append("        {\n" );
		sb.append("            \"name\": \"tcp\",\n" );
		// No newline follows the port number, and the JSON stays valid because whitespace between
		// tokens is optional.
		sb.append("            \"port\": " + port );
		sb.append("        }\n" );
		sb.append("    ],\n" );
		sb.append("    \"features\": {" );
		sb.append("        \"collection\": {}," );
		sb.append("        \"session_msg\": {}," );
		sb.append("        \"req_apps\": {}," );
		sb.append("        \"sharezone\": {}," );
		sb.append("\"peer_cache\": {" );
		sb.append("\"ver\": 2" );
		sb.append("},");
		sb.append("\n" );
		sb.append("\"peer_drm\": {" );
		sb.append("\"ver\": 2" );
		sb.append("},");
		sb.append("\"trans_app_data\": {}," );
		sb.append("\"peer_update\": {" );
		sb.append("\n" );
		sb.append("\"peer_update_appver\": \"4050049\"" );
		sb.append("},");
		sb.append("\"dynamic_app\": {}" );
		sb.append("    }," );
		sb.append("    \"force_response\": false,\n" );
		sb.append("    \"status\": \"SEND\",\n");
		sb.append("    \"app_id\": \"com.lenovo.anyshare\",\n" );
		sb.append("\"app_ver\": " + app_ver + "," );
		sb.append("    \"os_ver\": " + pm.osVersion + ",\n" );
		sb.append("    \"os_type\": \"android\",\n" );
		sb.append("    \"screen_width\": 1080,\n" );
		sb.append("    \"screen_height\": 1776,\n" );
		sb.append("    \"device_category\": \"phone\",\n");
		sb.append("    \"device_model\": " + JSONObject.quote(pm.deviceModel) + ",\n" );
		sb.append("    \"release_channel\": \"QZ10002\",\n" );
		sb.append("    \"beyla_id\": \"BEYLA_ID_PLACEHOLDER\",\n" );
		sb.append("    \"extra_info\": {\n" );
		sb.append("        \"traffic_stats_feature\": \"support\",\n" );
		sb.append("        \"channel_opts\": \"514\",\n" );
		sb.append("        \"traffic_monitor_feature\": \"support\",\n" );
		sb.append("        \"extra_dev_info\": \"{\\\"mac\\\":\\\"\\\",\\\"imei\\\":\\\"\\\",\\\"android_id\\\":\\\"\\\",\\\"build\\\":\\\"\\\"}\",\n");
		sb.append("        \"extra_feature\": \"chat,5g_scan,5g_ap\"\n" );
		sb.append("    },\n" );
		sb.append("    \"user_name\": " + JSONObject.quote(pm.userName) + ",\n" );
		sb.append("\"source\":" + DeviceInfo.sessionCount );
		sb.append(",\n" );
		sb.append("    \"user_icon\": 1,\n" );
		sb.append("    \"device_type\": \"android\",\n" );
		sb.append("    \"msg_port\": 0\n");
		sb.append("}");
		pm.json=sb.toString();
		
		return pm;
		
	}
	
}
