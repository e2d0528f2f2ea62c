/*
 * A Runnable that, when run, starts MsgService through startSelf, using the held NewMainActivity
 * as context.
 */
package com.share.masterkey.android.main;

import com.zennora.connect.service.MsgService;

class StartMsgServiceRunnable implements Runnable {
    final NewMainActivity activity;

    StartMsgServiceRunnable(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MsgService.startSelf(activity);
    }
}
