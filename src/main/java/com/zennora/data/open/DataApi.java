/*
 * Public entry points for the SDK. init reads app and region settings from WKCommon, applies any
 * mode requested earlier and starts DataSender with device info and URL providers. Events come in
 * through onEvent or recordEvent; both trim and reject blank ids, build an EventRecord and send it
 * to DataSender as a one-element JSON array. setDebugMode called before init only stores the mode
 * in pendingMode, because the context is still null until init sets it.
 */
package com.zennora.data.open;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zennora.openapi.common.WKCommon;
import com.zennora.openapi.common.utils.DeviceUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entry class for API.
 */
public final class DataApi {
    /**
     * Holds the mode asked for before init set the context; it is 0 by default, so init applies
     * mode 0 if setDebugMode was never called.
     */
    private static int pendingMode;

    private static Context context;

    public static void recordEvent(String eventId, Map data, long duration) {
        send(false, eventId, data, duration);
    }

    public static void setDebugMode(boolean enabled) {
        if (enabled) {
            applyMode(1, context);
        } else {
            applyMode(0, context);
        }
    }

    /**
     * Initialize the SDK.
     */
    public static void init() {
        TimeStamps timings = new TimeStamps();

        Globals.rVer = "1.1.0";
        OpenConfig.overSea = WKCommon.getInstance().isOverSea();
        context = WKCommon.getInstance().getApplication()
                .getApplicationContext();
        applyMode(pendingMode, context);

        InfoProvider infoProvider = new DeviceInfoProvider(context, timings);
        UrlSource urlSource = new UrlProvider();
        DataSender.start(
                WKCommon.getInstance().getApplication(),
                infoProvider,
                urlSource);
    }

    /**
     * Record an event.
     * 
     * @param eventId Event name, a leading $ gets a "c_" prefix
     * @param data Extra data to add to the event
     * @param duration Duration
     */
    public static void onEvent(String eventId, Map data, long duration) {
        send(true, eventId, data, duration);
    }

    /**
     * Sets the app device id; an empty value clears it.
     * 
     * @param deviceId Device ID
     */
    public static void setAppDeviceId(String deviceId) {
        // A null or empty id clears it; a non-empty id that trims to empty, such as two spaces,
        // leaves the stored value unchanged.
        if (TextUtils.isEmpty(deviceId)) {
            OpenConfig.appDeviceId = null;
        } else if (!TextUtils.isEmpty(deviceId)) {
            String id = deviceId.trim();
            if (!TextUtils.isEmpty(id)) {
                OpenConfig.appDeviceId = id;
            }
        }
    }

    private static void send(boolean isOnEvent, String eventId, Map data, long duration) {
        if (TextUtils.isEmpty(eventId)) {
            Log.w("WKData", "onEvent funId is empty");
            return;
        } else {
            eventId = eventId.trim();
            if (TextUtils.isEmpty(eventId)) {
                Log.w("WKData", "onEvent funId is empty");
                return;
            }
        }

        String pSeq = "";
        EventRecord record = null;
        if (isOnEvent) {
            // For example "$open" becomes "c_$open".
            if (eventId.startsWith("$")) {
                eventId = "c_" + eventId;
            }
            // firstLaunch.getAndSet(false) yields true for only the first onEvent record after the
            // flag is set. pSeq comes from serializing the record, with the flag telling whether
            // this is not the main process.
            record = new EventRecord(true, eventId, data, duration, 0L,
                    Globals.pageId,
                    Globals.firstLaunch.getAndSet(false));
            pSeq = record.serialize(!DeviceUtils.isMainProcess(context));
        } else {
            // recordEvent records instead get the next i-sequence, which RecordSequence increments
            // and commits to preferences, and pSeq stays empty.
            record = EventRecord.create(eventId, data, duration,
                    RecordSequence.getInstance().nextISeq(context));
        }

        JSONArray array = new JSONArray();
        JSONObject json = record.toJson();
        // A null JSON form still sends, just with an empty array.
        if (json != null) {
            array.put(json);
        }
        DataSender.send(eventId, pSeq, array);
    }

    private static void applyMode(int mode, Context context) {
        if (context == null) {
            pendingMode = mode;
        } else {
            OpenConfig.switchMode(mode, context);
        }
    }
}
