/*
 * Deletes handled events from two stores. Type 0 events go to RemoteEventStore, and type 1 events
 * go to LocalEventStore, grouped by level 1, 2 or 3. flushEvents reports overall success only when
 * both sides succeed.
 */
package com.zennora.data.open;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class EventRouter {
    public Context mContext;
    public boolean enabled = true;
    public LocalEventStore localStore;
    public RemoteEventStore remoteStore;

    public EventRouter(Context context) {
        this.mContext = context;
        this.localStore = new LocalEventStore(this.mContext);
        this.remoteStore = new RemoteEventStore(this.mContext);
    }

    public final boolean flushEvents(List list) {
        boolean remoteDone;
        ArrayList remoteIds = new ArrayList();
        ArrayList level1Ids = new ArrayList();
        ArrayList level2Ids = new ArrayList();
        ArrayList level3Ids = new ArrayList();
        // Events of any other type, and type 1 events with a level outside 1 to 3, are skipped and
        // count as neither success nor failure.
        for (Event event : (List<Event>) list) {
            if (event.type == 0) {
                remoteIds.add(String.valueOf(event.id));
            } else if (event.type == 1) {
                String id = String.valueOf(event.id);
                switch (event.level) {
                    case 1:
                        level1Ids.add(id);
                        break;
                    case 2:
                        level2Ids.add(id);
                        break;
                    case 3:
                        level3Ids.add(id);
                        break;
                }
            }
        }
        if (remoteIds.size() > 0) {
            // Builds a parenthesized list of quoted ids; ids 5 and 7 give "('5','7')".
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            for (int i = 0; i < remoteIds.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append("'" + remoteIds.get(i) + "'");
            }
            sb.append(")");
            remoteDone = this.remoteStore.removeEvents(sb.toString());
        } else {
            // With no type 0 events the remote side counts as done.
            remoteDone = true;
        }
        boolean localDone = false;
        // An exception from any local removal skips the later levels and leaves localDone false;
        // an exception from the remote removal is not caught here.
        try {
            if (level1Ids.size() > 0) {
                this.localStore.removeEvents(level1Ids, 1);
            }
            if (level2Ids.size() > 0) {
                this.localStore.removeEvents(level2Ids, 2);
            }
            if (level3Ids.size() > 0) {
                this.localStore.removeEvents(level3Ids, 3);
            }
            localDone = true;
        } catch (Exception e) {
        }
        // Returns true only if both the remote and local sides completed.
        if (!remoteDone || !localDone) {
            return false;
        }
        return true;
    }
}
