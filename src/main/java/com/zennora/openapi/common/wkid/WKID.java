/*
 * Returns an install id made once from a random UUID with its dashes removed, 32 hex characters,
 * and kept in preferences so later calls return the same value.
 */
package com.zennora.openapi.common.wkid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Stable id of this install, made once and kept in preferences. */
public class WKID {
    private static final WKID INSTANCE = new WKID();

    public static WKID getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two first calls cannot each create and store a different id; apply
     * updates the in-memory preferences at once, so the next call sees the stored id.
     */
    public synchronized String get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("__wk_agent_sdk_wkid", Context.MODE_PRIVATE);
        String id = prefs.getString("wkid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("wkid", id).apply();
        }
        return id;
    }
}
