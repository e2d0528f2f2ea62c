package lib.share.stats;

import android.app.Application;
import android.content.Context;

import com.zennora.data.open.WKData;
import com.zennora.openapi.WKConfig;
import com.zennora.openapi.common.WKCommon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's one stats facade: every event form the code calls ends in {@link #send}, which hands the event on to the
 * analytics SDK that {@link #init} starts. Safe to call from any thread.
 */
public final class StatsReporter {

    private StatsReporter() {
    }

    /** Starts the SDK once; appKey and iv are the AES key and IV of what it sends. */
    public static void init(Context context, String appId, String appKey, String iv, String secret, String channel) {
        // The IV goes in before WKConfig.init starts the SDK.
        WKCommon.getInstance().setAesIv(iv);
        // The SDK gets the application context, never the caller's own context.
        WKConfig.init((Application) context.getApplicationContext(), appId, appKey, channel, null, null);
    }

    public static void onEvent(String eventId) {
        send(eventId, null);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        send(eventId, params);
    }

    public static void onEventWithParams(String eventId, Map<String, String> params) {
        send(eventId, params);
    }

    public static void onEventWithJson(String eventId, String json) {
        send(eventId, fromJson(json));
    }

    public static void report(String eventId) {
        send(eventId, null);
    }

    public static void report(String eventId, String json) {
        send(eventId, fromJson(json));
    }

    public static void report(String eventId, Map<String, String> params) {
        send(eventId, params);
    }

    /**
     * Pairs keys and values up to the shorter array and drops the rest; a null value becomes
     * "null".
     */
    public static void report(String eventId, String[] keys, Object[] values) {
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < keys.length && i < values.length; i++) {
            params.put(keys[i], String.valueOf(values[i]));
        }
        send(eventId, params);
    }

    public static void reportEvent(String eventId) {
        send(eventId, null);
    }

    public static void reportEventWithValues(String eventId, String[] keys, String[] values) {
        // A String[] passes as Object[], so the same pairing rules apply.
        report(eventId, keys, values);
    }

    public static void trackEvent(String eventId) {
        send(eventId, null);
    }

    public static void trackEventData(String eventId, String json) {
        send(eventId, fromJson(json));
    }

    public static void trackEventParams(String eventId, String[] keys, String[] values) {
        report(eventId, keys, values);
    }

    /** A JSON object's members become the event's parameters; any other text is sent whole as "data". */
    private static Map<String, String> fromJson(String json) {
        // E.g. {"a":1} gives a="1", while plain text such as hi gives data="hi".
        Map<String, String> params = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns nested objects and arrays into their JSON text.
                params.put(key, object.optString(key));
            }
        } catch (JSONException | NullPointerException e) {
            params.put("data", json);
        }
        return params;
    }

    private static void send(String eventId, Map<String, String> params) {
        // Every event form ends here; params is null for events sent without parameters.
        WKData.onEvent(eventId, params);
    }
}
