/*
 * Binds the activity to SocketService. On connect it stores the service taken from the LocalBinder
 * in the activity's socketService field, which TransferStateReceiver later calls for cancels.
 */
package com.share.masterkey.android.transfer;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.util2.BroadcastHelper;
import app.log.ShareLog;

class SocketServiceConnection implements ServiceConnection {
    final NewTransferActivity activity;
    SocketServiceConnection(NewTransferActivity transferActivity) {
        this.activity = transferActivity;
    }
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.activity.socketService = ((SocketService.LocalBinder) iBinder).getService();
        ShareLog.logDebug("onServiceConnected");
        // Only the sending side broadcasts action_require_wait_file_list, and only once the
        // service is available to it.
        if(this.activity.isSender) {
            BroadcastHelper.sendBroadcast(new Intent("action_require_wait_file_list"));
        }
    }
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        ShareLog.logDebug("onServiceDisconnected");
    }
}
