/*
 * ContentProvider whose query, insert, update and delete all go straight to the single config_data
 * table; the Uri is ignored except to build the insert result. The database helper is created in
 * onCreate, so every operation depends on onCreate having run first.
 */
package com.zennora.data.open;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** Serves the config_data table of ConfigDatabaseHelper at UriProvider's Uri (not exported). */
public class ConfigProvider extends ContentProvider {
    private static final String TABLE = "config_data";
    private ConfigDatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new ConfigDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any Uri.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so a failed insert
        // yields the Uri with "/-1" appended.
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(TABLE, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return helper.getWritableDatabase().delete(TABLE, selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return helper.getWritableDatabase().update(TABLE, values, selection, args);
    }
}
