/*
 * Creates the SQLite schema for event configuration rows in "config.db" at version 100. onCreate
 * reuses onUpgrade, which walks versions from 100 up to the target and runs each version's step. A
 * failed SQL step is logged and rethrown, and an unknown version throws IllegalStateException. A
 * static list of event names feeds the version 101 seeding step.
 */
package com.zennora.data.open;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ConfigDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "com.zennora.data.open.n";
    /**
     * Event names used as the eventid values of the rows seeded in the version 101 step, in list
     * order.
     */
    private static List eventNames;

    static {
        eventNames = new ArrayList();
        eventNames.add("installdevice");
        eventNames.add("activeuser");
        eventNames.add("appopen");
        eventNames.add("wificonnect");
        eventNames.add("keywificonnect");
        eventNames.add("jumptofeed");
        eventNames.add("feed_pv_src");
    }

    public ConfigDatabaseHelper(Context context) {
        super(context, "config.db", null, 100);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Passing 0 as the old version has no effect on the loop, which always starts at 100.
        onUpgrade(db, 0, 100);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The loop starts at 100 rather than oldVersion+1, so every step up to newVersion runs
        // each time; the CREATE uses IF NOT EXISTS, so repeating it leaves an existing table
        // alone. With newVersion 100 only case 100 runs.
        for (int version = 100; version <= newVersion; version++) {
            switch (version) {
                case 100:
                    try {
                        db.execSQL("CREATE TABLE IF NOT EXISTS config_data(_id INTEGER PRIMARY KEY AUTOINCREMENT,eventid TEXT, level INTEGER, availbletime LONG); ");
                        break;
                    } catch (SQLException e) {
                        Log.e(TAG, "couldn't create config table in database");
                        throw e;
                    }
                case 101:
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < eventNames.size(); i++) {
                        String name = (String) eventNames.get(i);
                        // Each row gets level 1 and an availbletime of 2147483647, which is
                        // Integer.MAX_VALUE. For two names a and b the values text is
                        // "(a,1,2147483647),(b,1,2147483647)".
                        sb.append("(").append(name).append(",1,2147483647").append(")");
                        if (i < eventNames.size() - 1) {
                            sb.append(",");
                        }
                    }
                    try {
                        db.execSQL("INSERT INTO config_data(eventid,level,availbletime) VALUES " + sb.toString() + ";");
                        break;
                    } catch (SQLException e2) {
                        Log.e(TAG, "failed to insert into config table ");
                        throw e2;
                    }
                default:
                    // Any version above 101 has no step.
                    throw new IllegalStateException("Don't know how to upgrade to " + version);
            }
        }
    }
}
