package com.share.masterkey.android.transfer.protocol;

import android.os.Build;

import common.app.env.AppEnv;
import app.res.drawable.ShareApplication;
import core.storage.prefs.Preferences;

import com.share.masterkey.android.transfer.DeviceInfo;
import com.share.masterkey.android.transfer.server.ServerManager;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Builds the JSON presence announcement sent to a peer during discovery. The message is assembled
 * by string concatenation, with argument values and the model quoted and escaped as JSON strings.
 */
public class PresenceMessageBuilder {
    /**
     *
     * @param to peer device ID (send to)
     * @param from my device ID
     * @param ssid connected SSID
     * @param myDeviceName device alias
     * @param myIP my device IP address
     *
     */
    public static String buildPresenceMessage(String from, String to, String ssid, String myDeviceName, String myIP) {
        // A fresh random UUID is used as both msg_id and packet_id, so every call yields a
        // distinct message identity.
        String msgId = UUID.randomUUID().toString();
        String appId = "com.lenovo.anyshare";
        // The running package name is reduced to a short numeric code for pkg_name. Any package
        // not listed maps to "0".
        String pkgName = ShareApplication.getAppContext().getPackageName();
        if (pkgName.equals("com.halo.wifikey.wifilocating")) {
            pkgName = "3";
        } else if (pkgName.equals("com.zennora.fastshare")) {
            pkgName = "1";
        } else if (pkgName.equals("com.zennora.fastshare.lite")) {
            pkgName = "4";
        } else {
            pkgName = "0";
        }
        // String arguments go through JSONObject.quote, so a quote or backslash in ssid, nickname
        // or IP stays inside its string; a null argument becomes an empty string. os_ver, pkg_ver,
        // source and app_ver are emitted as unquoted numbers. The "port" field is a quoted string,
        // while the tcp entry under ability uses the number: both are the file server's real port.
        String presenceMsg =
                "{\"port\": \"" + ServerManager.getInstance().getPort() + "\",\n" +
                        "\"to\": " + JSONObject.quote(to) + ",\n" +
                        "\"device_category\": \"phone\",\n" +
                        "\"os_ver\": " + String.valueOf(Build.VERSION.SDK_INT) + ",\n" +
                        "\"device_type\": \"" + "android" + "\",\n" +
                        "\"msg_type\": \"user_presence\",\n" +
                        "\"from\": " + JSONObject.quote(from) + ",\n" +
                        "\"msg_port\": 0,\n" +
                        "\"os_type\": \"android\",\n" +
                        "\"version\": \"1\",\n" +
                        "\"pkg_name\":\"" + pkgName + "\",\"pkg_ver\":" + AppEnv.getVersionCode() + "," +
                        "\"device_model\": " + JSONObject.quote(Build.MODEL) + ",\n" +
                        "\"identity\": " + JSONObject.quote(from) + ",\n" +
                        "\"user_icon\": 3,\n" +
                        "\"org_network\": {\n" +
                        "    \"ssid\": \"\\\"\\\"\",\n" +
                        "    \"support_widi\": true\n" +
                        "},\n" +
                        "\"features\": {\n" +
                        "    \"session_msg\": {},\n" +
                        "    \"sharezone\": {},\n" +
                        "    \"req_apps\": {},\n" +
                        "    \"collection\": {},\n" +
                        "\"promotion_app\": {},\n" +
                        "\t\t\"peer_cache\": {\n" +
                        "\t\t\t\"ver\": 2\n" +
                        "\t\t},\n" +
                        "\t\t\"peer_drm\": {\n" +
                        "\t\t\t\"ver\": 2\n" +
                        "\t\t},\n" +
                        "\t\t\"trans_app_data\": {},\n" +
                        "\t\t\"peer_update\": {\n" +
                        "\t\t\t\"peer_update_appver\": \"4050072\",\n" +
                        "\t\t\t\"peer_update_cond\": \"common_f\"\n" +
                        "\t\t},\n" +
                        "\t\t\"dynamic_app\": {}},\n" +
                        "\"ssid\": " + JSONObject.quote(ssid) + ",\n" +
                        "\"msg_ver\": 1,\n" +
                        "\"ability\": [\n" +
                        "    {\n" +
                        "        \"port\": " + ServerManager.getInstance().getPort() + ",\n" +
                        "        \"name\": \"tcp\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"port\": 52999,\n" +
                        "        \"name\": \"stp\"\n" +
                        "    }\n" +
                        "],\n" +
                        "\"force_response\": false,\n" +
                        "\"status\": \"RECEIVE\",\n" +
                        "\"nickname\": " + JSONObject.quote(myDeviceName) + ",\n" +
                        "\"screen_width\": 1080,\n" +
                        "\"release_channel\": \"GOOGLEPLAY\",\n" +
                        "\"ip\": " + JSONObject.quote(myIP) + ",\n" +
                        "\"user_name\": " + JSONObject.quote(myDeviceName) + ",\n" +
                        "\"presence\": true,\n" +
                        "\"msg_id\": \"" + msgId + "\",\n" +
                        "\"packet_id\": \"" + msgId + "\",\n" +
                        "\"app_id\": \"" + appId + "\",\n" +
                        "\t\"beyla_id\": \"YOUR_BEYLA_ID\",\n" +
                        "\"extra_info\": {\n" +
                        "    \"traffic_stats_feature\": \"not_support\",\n" +
                        "    \"channel_opts\": \"514\",\n" +
                        "\t\t\"traffic_monitor_feature\": \"support\",\n" +
                        "    \"extra_feature\": \"chat,5g_scan\",\n" +
                        "    \"extra_dev_info\": \"{\\\"build\\\":\\\"\\\",\\\"android_id\\\":\\\"\\\",\\\"mac\\\":\\\"\\\",\\\"imei\\\":\\\"\\\"}\"\n" +
                        "},\n" +
                        "\"source\":" + DeviceInfo.sessionCount + ",\n" +
                        "\"packet_type\": \"" + "presence" + "\",\"app_ver\": " + Preferences.getInt("app_ver", 4050072) + ",\"screen_height\": 1776}";

        // The result contains embedded newlines and tabs only as whitespace between JSON tokens.
        return presenceMsg;
    }
}
