package com.zennora.data.open;

import java.util.List;

/** Event ids of a config taken at start; they get level 1 with no end time. */
final class ConfigSnapshot {
    private final List<String> eventIds;

    ConfigSnapshot(List<String> eventIds) {
        // Keeps the given list itself, so later changes to it show through getEventIds.
        this.eventIds = eventIds;
    }

    List<String> getEventIds() {
        return eventIds;
    }
}
