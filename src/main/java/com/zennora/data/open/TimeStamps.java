package com.zennora.data.open;

/**
 * This class is used for storing different time stamps.
 */
public final class TimeStamps {
    // Install time
    public long installTime;

    // Last active time
    public long lastActiveTime;

    // Update time
    public long lastUpdateTime;

    // Session start time
    public long sessionStart;
}
