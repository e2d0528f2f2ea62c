/*
 * Bound service that hands itself to an activity through LocalBinder.getService. Its methods
 * delegate to two singletons: ServerManager for starting, querying and stopping the server, and
 * SocketManager for the socket session, file sends and cancels. The session starts either as the
 * listening side through startServer or as the connecting side through connectToServer.
 */
package com.share.masterkey.android.transfer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.share.masterkey.android.transfer.server.ServerManager;

import app.log.ShareLog;

import java.util.ArrayList;
import java.util.List;

public class SocketService extends Service {

    private boolean running = false;

    /**
     * Starts the server on every call and returns its port, or 0 when start fails.
     */
    public int getPort() {
        if (ServerManager.getInstance().start()) {
            return ServerManager.getInstance().getPort();
        } else {
            return 0;
        }
    }

    public void stopServer() {
        ServerManager.getInstance().stop();
    }

    public void stopTransfer() {
        SocketManager.getInstance().stop();
    }

    public class LocalBinder extends Binder {

        public SocketService getService() {
            return SocketService.this;
        }
    }

    private LocalBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public void startServer(int port) {
        // This side passes false and an empty device id to SocketManager; connectToServer passes
        // true and the peer's id.
        running = false;
        SocketManager.getInstance().start(getApplicationContext(), false, port, "");
    }

    public void connectToServer(int port, String deviceId) {
        running = true;
        SocketManager.getInstance().start(getApplicationContext(), true, port, deviceId);
    }

    public void sendFiles(List<MessageRecord> recordList, boolean silent) {
        ShareLog.logDebug("Brindle", "sendFile: recordList.size()=>" + recordList.size());
        // SocketManager gets its own copy, so later changes to the caller's list, such as the
        // shared records list, do not reach it.
        List<MessageRecord> list = new ArrayList<MessageRecord>();
        list.addAll(recordList);
        SocketManager.getInstance().sendFiles(list, silent);
    }

    public void sendCancel(MessageRecord record) {
        SocketManager.getInstance().sendCancel(record);
    }

}
