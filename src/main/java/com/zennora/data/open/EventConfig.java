package com.zennora.data.open;

/** How an event is collected: its level and until when (availableTime) the setting holds. */
public final class EventConfig {
    public String eventId;
    public int level;
    public long availableTime;

    /**
     * Leaves eventId null, level 0 and availableTime 0 until they are set.
     */
    public EventConfig() {
    }

    public EventConfig(String eventId, int level, long availableTime) {
        this.eventId = eventId;
        this.level = level;
        this.availableTime = availableTime;
    }
}
