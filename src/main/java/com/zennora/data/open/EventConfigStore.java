/*
 * Keeps an in-memory map from event id to EventConfig, backed by rows reached through a
 * ContentResolver at the URI from UriProvider. One instance is built lazily, and its constructor
 * fills the map in three layers: snapshot event ids, then ConfigService defaults, then database
 * rows. Each later layer overwrites earlier entries with the same id. Writes go to the provider
 * and, for inserts, to the map. A ReloadHandler message with what equal to 1 re-reads the database
 * into the map.
 */
package com.zennora.data.open;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.lantern.core.configuration.ConfigService;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventConfigStore {
    /**
     * Column order matches the reads in reloadFromDatabase, which look each column up by name
     * anyway.
     */
    private static final String[] QUERY_COLUMNS = {"eventid", "level", "availbletime"};
    public static volatile EventConfigStore instance;
    /**
     * A ConcurrentHashMap, which rejects null keys and values, so a row or config with a null
     * eventid throws on put.
     */
    private Map configs;
    private ReloadHandler handler;
    private ContentResolver resolver;
    private Uri uri;

    /**
     * Runs on the Looper of the thread that built the store; only message code 1 does anything.
     */
    final class ReloadHandler extends Handler {
        private ReloadHandler() {
        }

        @Override
        public final void handleMessage(Message message) {
            if (message.what == 1) {
                EventConfigStore.this.reloadFromDatabase();
            }
        }
    }

    private EventConfigStore(Context context) {
        this.resolver = context.getApplicationContext().getContentResolver();
        this.uri = UriProvider.getConfigUri(context);
        this.configs = new ConcurrentHashMap();
        loadConfigs();
        // Database rows go in last, so a stored level or availbletime wins over the snapshot and
        // default values for the same event.
        reloadFromDatabase();
        // Created after the first load, so the handler cannot be asked to reload before the map is
        // filled.
        this.handler = new ReloadHandler();
    }

    private void loadConfigs() {
        ConfigSnapshot snapshot = AppState.state.configSnapshot;
        if (!(snapshot == null || snapshot.getEventIds() == null)) {
            for (String eventId : AppState.state.configSnapshot.getEventIds()) {
                // Snapshot events get level 1 and Integer.MAX_VALUE as availableTime, the same
                // values as the seeded database rows.
                EventConfig config = new EventConfig(eventId, 1, Integer.MAX_VALUE);
                this.configs.put(config.eventId, config);
            }
        }
        for (int i = 0; i < ConfigService.defaultConfigs.size(); i++) {
            EventConfig config = (EventConfig) ConfigService.defaultConfigs.get(i);
            this.configs.put(config.eventId, config);
        }
    }

    /**
     * Synchronized with getEventConfig, so a lookup waits while a reload is in progress. A null
     * cursor leaves the map as it is, and entries are only added or replaced here, never removed.
     */
    private synchronized void reloadFromDatabase() {
        Cursor query = this.resolver.query(this.uri, QUERY_COLUMNS, null, null, null);
        if (query == null) {
            return;
        }
        try {
            // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
            // runs.
            query.moveToFirst();
            while (!query.isAfterLast()) {
                EventConfig eventConfig = new EventConfig();
                eventConfig.eventId = query.getString(query.getColumnIndex("eventid"));
                eventConfig.level = query.getInt(query.getColumnIndex("level"));
                eventConfig.availableTime = query.getLong(query.getColumnIndex("availbletime"));
                this.configs.put(eventConfig.eventId, eventConfig);
                query.moveToNext();
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Uses double-checked locking on the volatile field; the context passed on any call after the
     * first is ignored.
     */
    public static EventConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (EventConfigStore.class) {
                if (instance == null) {
                    instance = new EventConfigStore(context);
                }
            }
        }
        return instance;
    }

    public final synchronized EventConfig getEventConfig(String eventId) {
        return (EventConfig) this.configs.get(eventId);
    }

    /**
     * Returns a row count when an eventid row already exists and the update runs, or else the new
     * row id taken from the last path segment of the inserted URI. The map is written only on the
     * insert path.
     */
    public final long saveEvent(EventConfig eventConfig) {
        Cursor query = this.resolver.query(this.uri, null, "eventid = ? ", new String[]{eventConfig.eventId}, null);
        boolean exists = true;
        // A null cursor is treated as no existing row, so the event is inserted.
        if (query == null || query.getCount() == 0) {
            exists = false;
        }
        if (query != null) {
            query.close();
        }
        if (exists) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("level", Integer.valueOf(eventConfig.level));
            contentValues.put("availbletime", Long.valueOf(eventConfig.availableTime));
            return this.resolver.update(this.uri, contentValues, "eventid = ? ", new String[]{eventConfig.eventId});
        }
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("eventid", eventConfig.eventId);
        contentValues2.put("level", Integer.valueOf(eventConfig.level));
        contentValues2.put("availbletime", Long.valueOf(eventConfig.availableTime));
        this.configs.put(eventConfig.eventId, eventConfig);
        return Long.parseLong(this.resolver.insert(this.uri, contentValues2).getLastPathSegment());
    }

    public final int bulkInsert(List list) {
        ContentValues[] contentValuesArr = new ContentValues[list.size()];
        for (int i = 0; i < list.size(); i++) {
            EventConfig eventConfig = (EventConfig) list.get(i);
            ContentValues contentValues = new ContentValues();
            contentValues.put("eventid", eventConfig.eventId);
            contentValues.put("level", Integer.valueOf(eventConfig.level));
            contentValues.put("availbletime", Long.valueOf(eventConfig.availableTime));
            contentValuesArr[i] = contentValues;
            // The map is updated before the provider call, so entries stay in memory even if the
            // bulk insert writes fewer rows.
            this.configs.put(eventConfig.eventId, eventConfig);
        }
        // Returns the provider's count of inserted rows; ConfigSyncListener treats 0 as failure.
        return this.resolver.bulkInsert(this.uri, contentValuesArr);
    }

    /**
     * Saves one item at a time, each with its own existence query, so n items cost n queries plus
     * n updates or inserts.
     */
    public final void saveAll(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            saveEvent((EventConfig) it.next());
        }
    }
}
