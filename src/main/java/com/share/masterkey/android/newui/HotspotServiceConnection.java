/*
 * Binds HotspotCreateActivity to SocketService. On connection, it stores the service on the
 * activity and starts its server on the port the service reports. If the activity is not
 * finishing, it also posts ConnectedRunnable to the UI thread to show the waiting tip and the QR
 * info.
 */
package com.share.masterkey.android.newui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.share.masterkey.android.transfer.SocketService;
import app.log.ShareLog;

class HotspotServiceConnection implements ServiceConnection {

    final HotspotCreateActivity activity;

    HotspotServiceConnection(HotspotCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        SocketService.LocalBinder localBinder = (SocketService.LocalBinder) iBinder;
        activity.socketService = localBinder.getService();
        ShareLog.logDebug("onServiceConnected");
        int port = activity.socketService.getPort();
        activity.socketService.startServer(port);
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new ConnectedRunnable(this));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Disconnection is only logged, so activity.socketService keeps its last value.
        ShareLog.logDebug("onServiceDisconnected");
    }
}
