package com.zennora.data.open;

import android.content.Context;

/** Events of type 0 (sent right away) kept in "wk_events.db" until the server has them. */
final class RemoteEventStore {
    private final LocalEventStore.Db db;

    RemoteEventStore(Context context) {
        db = LocalEventStore.Db.get(context);
    }

    /** Takes an id list written as ('12','15'); each id becomes a query argument. */
    boolean removeEvents(String idList) {
        // Parentheses, quotes and spaces are stripped before the split, so "('12','15')" gives
        // ["12","15"]. An empty input still yields one empty id.
        String[] ids = idList.replaceAll("[()' ]", "").split(",");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            // One "?" per id, so the ids are bound as arguments and never spliced into the SQL.
            marks.append(i == 0 ? "?" : ",?");
        }
        try {
            // "type = 0" limits the delete to type-0 rows. Any SQL runtime error is logged and
            // returns false.
            db.getWritableDatabase().delete("events", "type = 0 AND _id IN (" + marks + ")", ids);
            return true;
        } catch (RuntimeException e) {
            Logger.logError(e);
            return false;
        }
    }
}
