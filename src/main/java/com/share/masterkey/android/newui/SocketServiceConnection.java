/*
 * Receives the SocketService binding for SenderConnectActivity and stores the service on the
 * activity. It then starts online mode if the device is already on the sender network, and
 * otherwise starts joining the hotspot. A disconnect is only logged; the activity's service
 * reference is left as it was.
 */
package com.share.masterkey.android.newui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.log.ShareLog;
import com.share.masterkey.android.transfer.SocketService;

class SocketServiceConnection implements ServiceConnection {
    final SenderConnectActivity activity;

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        ShareLog.logDebug("Wexlin", "onServiceDisconnected");
    }

    SocketServiceConnection(SenderConnectActivity senderConnectActivity) {
        this.activity = senderConnectActivity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.activity.socketService = ((SocketService.LocalBinder) iBinder).getService();
        ShareLog.logDebug("Wexlin", "onServiceConnected");
        if (!this.activity.isOnSenderNetwork()) {
            this.activity.connectToAp();
        } else {
            this.activity.startOnlineMode();
        }
    }
}
