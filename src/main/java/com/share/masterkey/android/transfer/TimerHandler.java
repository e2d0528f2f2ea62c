/*
 * Drives the ElapsedTimer tick. Each message shows whole seconds of baseElapsed plus the time
 * since startTime, stores that total in elapsed, and reposts itself one second later until pause
 * removes it.
 */
package com.share.masterkey.android.transfer;

import android.os.Handler;
import android.os.Message;

class TimerHandler extends Handler {

    final ElapsedTimer owner;

    TimerHandler(ElapsedTimer owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (0 == this.owner.startTime) {
            this.owner.startTime = System.currentTimeMillis();
        }

        // For example, with baseElapsed at 4000 and 2500 ms since start, the total is 6500 and the
        // display shows 6.
        long elapsedTime = System.currentTimeMillis() - this.owner.startTime;

        if (null != this.owner.textView) {
            this.owner.textView.setText(String.valueOf((this.owner.baseElapsed + elapsedTime) / 1000L));
        }

        this.owner.elapsed = this.owner.baseElapsed + elapsedTime;

        this.owner.handler.sendEmptyMessageDelayed(1, 1000L);
    }
}
