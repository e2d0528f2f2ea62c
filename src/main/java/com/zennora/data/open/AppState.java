package com.zennora.data.open;

/** State shared in the process: the config snapshot taken at start, if any. */
final class AppState {
    static final AppState state = new AppState();
    /**
     * volatile, so a snapshot set on one thread is seen by the others. It stays null until one is
     * taken.
     */
    volatile ConfigSnapshot configSnapshot;
}
