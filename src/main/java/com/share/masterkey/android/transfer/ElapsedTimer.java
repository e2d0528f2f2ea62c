/*
 * Shows elapsed whole seconds in a TextView, with TimerHandler ticking once a second. Time counted
 * before a pause is kept in baseElapsed and added to each later running span.
 */
package com.share.masterkey.android.transfer;

import android.os.Handler;
import android.widget.TextView;

public class ElapsedTimer {
    long elapsed;
    long baseElapsed;
    long startTime = 0;
    TextView textView;
    Handler handler;

    ElapsedTimer(TextView textView) {
        this.handler = new TimerHandler(this);
        this.textView = textView;
        this.textView.setText("0");
    }

    public void pause() {
        this.handler.removeCallbacksAndMessages(null);
        this.baseElapsed = this.elapsed;
    }

    /**
     * This also holds before the first tick, when both values are still 0.
     */
    public boolean isPaused() {
        return this.baseElapsed == this.elapsed;
    }

    public void start() {
        // Clears any pending tick and saves the current total first, so restarting never runs two
        // tick chains.
        this.pause();

        this.startTime = System.currentTimeMillis();
        this.handler.sendEmptyMessage(1);
    }
}
