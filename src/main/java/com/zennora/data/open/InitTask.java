package com.zennora.data.open;

import android.content.Context;

/** Loads the stored record sequences off the caller's thread. */
final class InitTask implements Runnable {
    private final RecordSequence sequence;
    private final Context context;

    InitTask(RecordSequence sequence, Context context) {
        this.sequence = sequence;
        this.context = context;
    }

    @Override
    public void run() {
        // Runs on whatever thread it is handed to. Nothing here waits for it to finish.
        sequence.loadSequences(context);
    }
}
