/*
 * Background task queued by SenderConnectActivity.cleanup when the peer is not ready. It stops the
 * transfer, then the server, and does nothing if the service never connected.
 */
package com.share.masterkey.android.newui;

import app.util2.TaskExecutor;

class StopServerTask extends TaskExecutor.NamedTask {
    final SenderConnectActivity activity;

    StopServerTask(SenderConnectActivity senderConnectActivity, String str) {
        super(str);
        this.activity = senderConnectActivity;
    }

    @Override
    public void run() {
        if (this.activity.socketService != null) {
            this.activity.socketService.stopTransfer();
            this.activity.socketService.stopServer();
        }
    }
}
