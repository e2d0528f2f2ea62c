package com.zennora.fastshare;

import analyticsserver.AnalyticsServer;
import lib.share.stats.StatsReporter;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/** Test helper: the app's events as the analytics stand-in server receives them (SDK posts through its proxy port). */
public final class Events {
    /** The analytics stand-in the SDK posts to (through the proxy setting {@link #collect} makes). */
    public static AnalyticsServer server;
    /**
     * Counts markers for this JVM, so every marker id is new.
     */
    private static int markers;

    public static void collect() throws IOException {
        // One server per JVM, kept across tests. Port 0 lets it take a free port.
        if (server == null) {
            server = new AnalyticsServer(0, null, null);
        }
        // Both schemes are set, so posts over http or https go through the local server.
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.port()));
        }
    }

    /** The events with this id received so far, oldest first, each as {"funId", "ext"...}. */
    private static JSONArray all(String funId) throws Exception {
        JSONArray found = new JSONArray();
        for (String line : server.received) {
            // Each received line is parsed from the text after its first space, as a JSON body
            // with an "events" array.
            JSONArray events = new JSONObject(line.substring(line.indexOf(' ') + 1)).getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                if (funId.equals(events.getJSONObject(i).getString("funId"))) {
                    found.put(events.getJSONObject(i));
                }
            }
        }
        return found;
    }

    /** Waits (5 s at most) for the n-th event with this id (1 = first) and returns its parameters. */
    public static JSONObject await(String funId, int n) throws Exception {
        // 100 tries with 50 ms apart gives the 5 s limit.
        for (int i = 0; i < 100; i++) {
            JSONArray found = all(funId);
            if (found.length() >= n) {
                // n counts from 1. An event without "ext" yields an empty object.
                JSONObject ext = found.getJSONObject(n - 1).optJSONObject("ext");
                return ext != null ? ext : new JSONObject();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not received: " + funId + " #" + n);
    }

    public static JSONObject await(String funId) throws Exception {
        return await(funId, 1);
    }

    /** How many events with this id arrived, counted once an event sent now has arrived (so earlier ones are in). */
    public static int count(String funId) throws Exception {
        // This assumes events arrive in the order sent: once the new marker is in, every earlier
        // event is too.
        String marker = "test_marker_" + (++markers);
        StatsReporter.onEvent(marker);
        await(marker);
        return all(funId).length();
    }
}
