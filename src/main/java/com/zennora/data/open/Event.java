package com.zennora.data.open;

/** A sent or stored event: type 0 remote, 1 local (level 1 to 3), and its id. */
final class Event {
    int type;
    /**
     * For sent batches, this comes from the sender's counter, which starts at 1 in each process.
     */
    long id;
    int level;

    @Override
    public String toString() {
        return "Event{type=" + type + ", id=" + id + ", level=" + level + "}";
    }
}
