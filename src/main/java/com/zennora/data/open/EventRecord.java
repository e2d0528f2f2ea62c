package com.zennora.data.open;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/** One recorded event as the sender posts it. */
final class EventRecord {
    /**
     * Shared by all records in a process, so pSeq numbers are unique within a run and restart at 1
     * in a new process.
     */
    private static final AtomicLong processSeq = new AtomicLong();

    private final boolean realtime;
    private final String eventId;
    private final Map params;
    private final long duration;
    private final long seq;
    private final String pageId;
    private final boolean firstLaunch;
    /**
     * Fixed when the record is built, not when it is serialized or sent.
     */
    private final long time = System.currentTimeMillis();
    private String pSeq;

    EventRecord(boolean realtime, String eventId, Map params, long duration, long seq,
            String pageId, boolean firstLaunch) {
        this.realtime = realtime;
        this.eventId = eventId;
        this.params = params;
        this.duration = duration;
        this.seq = seq;
        this.pageId = pageId;
        this.firstLaunch = firstLaunch;
    }

    /** An SDK event (keyword ids such as $page_s), numbered by the stored i-sequence. */
    static EventRecord create(String eventId, Map params, long duration, long iSeq) {
        // SDK events are never realtime or first-launch, and they take the page that is in front
        // when they are created.
        return new EventRecord(false, eventId, params, duration, iSeq, Globals.pageId, false);
    }

    /**
     * Gives this record the next number of this process run, "m<n>" in the main process and
     * "s<n>" in a sub process, and returns it.
     */
    String serialize(boolean subProcess) {
        // Each call gives a new number, and toJson writes the most recent one. Before the first
        // call pSeq is null and is left out.
        pSeq = (subProcess ? "s" : "m") + processSeq.incrementAndGet();
        return pSeq;
    }

    /** Returns null when the record cannot be written as JSON. */
    JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("funId", eventId);
            if (params != null) {
                // Params that JSON cannot hold make toJson return null instead of throwing.
                json.put("ext", new JSONObject(params));
            }
            json.put("dura", duration);
            json.put("seq", seq);
            json.putOpt("pSeq", pSeq);
            json.putOpt("page", pageId);
            json.put("first", firstLaunch);
            json.put("rt", realtime);
            json.put("ts", time);
            return json;
        } catch (JSONException | RuntimeException e) {
            Logger.logError(e);
            return null;
        }
    }
}
