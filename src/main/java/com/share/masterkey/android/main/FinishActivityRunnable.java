/*
 * A Runnable that, when run, calls finish on the NewMainActivity it was constructed with.
 */
package com.share.masterkey.android.main;

class FinishActivityRunnable implements Runnable {
    final NewMainActivity activity;

    FinishActivityRunnable(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
