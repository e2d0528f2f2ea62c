/*
 * Background task queued by SenderConnectActivity.cleanup on every finish. It unregisters the
 * handler and socket-status receiver and unbinds SocketService. It also stops the Bluetooth
 * password fetcher, which exists only when onCreate had to fetch a password.
 */
package com.share.masterkey.android.newui;

import app.util2.BroadcastHelper;
import app.util2.TaskExecutor;
import common.base.msg.MessageCenter;

class RemoveListenerTask extends TaskExecutor.NamedTask {
    final SenderConnectActivity activity;

    RemoveListenerTask(SenderConnectActivity senderConnectActivity, String str) {
        super(str);
        this.activity = senderConnectActivity;
    }

    @Override
    public void run() {
        MessageCenter.unregister(this.activity.mHandler);
        this.activity.unbindSocketService();
        BroadcastHelper.unregisterReceiver(this.activity.networkReceiver);
        if (this.activity.btPasswordFetcher != null) {
            this.activity.btPasswordFetcher.stop();
        }
    }
}
