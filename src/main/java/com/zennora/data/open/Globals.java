package com.zennora.data.open;

import java.util.concurrent.atomic.AtomicBoolean;

/** Values shared across the SDK: versions, the page in front, first-event flag of this launch. */
final class Globals {
    static String dcVer;
    static String rVer;
    /**
     * volatile, because it is read on other threads, for instance in EventRecord.create.
     */
    static volatile String pageId;
    /**
     * Starts true in each process run.
     */
    static final AtomicBoolean firstLaunch = new AtomicBoolean(true);
}
