/*
 * Parses the config server's JSON answer into a ConfigPayload that holds two top-level strings and
 * a list of ConfigItem rows. Fields are read with opt calls, so a missing key yields an empty
 * string rather than an error.
 */
package com.zennora.data.open;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The config server's answer, UTF-8 JSON: {"fullReplace":"1","version":"3","items":[{"eventId":"x",
 * "level":"1","availableTime":"2147483647"}]}; all values are strings.
 */
final class ConfigProtocol {
    static final class ConfigPayload {
        String fullReplace;
        String version;
        final List<ConfigItem> items = new ArrayList<ConfigItem>();

        static ConfigPayload parseFrom(byte[] data) throws JSONException {
            // Throws JSONException when the text is not a JSON object.
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            ConfigPayload payload = new ConfigPayload();
            payload.fullReplace = json.optString("fullReplace");
            payload.version = json.optString("version");
            // A missing or non-array "items" gives null, and the loop guard then leaves the list
            // empty.
            JSONArray items = json.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                // Unlike the opt reads, getJSONObject throws JSONException when an entry is not an
                // object, and that fails the whole parse.
                JSONObject o = items.getJSONObject(i);
                ConfigItem item = new ConfigItem();
                item.eventId = o.optString("eventId");
                item.level = o.optString("level");
                item.availableTime = o.optString("availableTime");
                payload.items.add(item);
            }
            return payload;
        }
    }

    static final class ConfigItem {
        String eventId;
        String level;
        String availableTime;
    }
}
