/*
 * Wraps one process-wide SQLite helper for the events table and deletes stored local events by id
 * and level.
 */
package com.zennora.data.open;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/** Events kept on the device (type 1, level 1 to 3) in "wk_events.db" until they are sent. */
final class LocalEventStore {
    private final Db db;

    LocalEventStore(Context context) {
        db = Db.get(context);
    }

    void removeEvents(List<String> ids, int level) {
        // args holds the level first and then each id, matching the placeholders in order: ids
        // "4","9" with level 2 give "level = ? AND _id IN (?,?)" with args ["2","4","9"].
        String[] args = new String[ids.size() + 1];
        args[0] = String.valueOf(level);
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
            args[i + 1] = ids.get(i);
        }
        db.getWritableDatabase().delete("events", "type = 1 AND level = ? AND _id IN (" + marks + ")", args);
    }

    static final class Db extends SQLiteOpenHelper {
        private static Db instance;

        private Db(Context context) {
            super(context, "wk_events.db", null, 1);
        }

        /**
         * Synchronized so that concurrent first calls build only one helper; the application
         * context is kept so the static field holds no activity.
         */
        static synchronized Db get(Context context) {
            if (instance == null) {
                instance = new Db(context.getApplicationContext());
            }
            return instance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE events(_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, level INTEGER, data TEXT)");
        }

        /**
         * With schema version 1 there is no older schema to migrate.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
