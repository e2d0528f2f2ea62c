/*
 * Runs one client connection attempt and then the read loop on the same executor thread. It clears
 * stopped, opens the socket through initSocket, takes the socket's output stream, waits 200 ms,
 * sends the presence message and starts the heartbeat. A failed setup or a setup exception
 * broadcasts connect-failed.
 */
package com.share.masterkey.android.transfer;

import java.io.IOException;

import app.log.ShareLog;

class  ConnectTask implements  Runnable {
    final   SocketClient client;
    ConnectTask(SocketClient client) {
        this.client=client;
    }

    @Override
    public void run() {
        try {
            client.stopped = false;
            if (!client.initSocket()) {
                client.notifyConnectFailed();
                return;
            }
            if (client.socket == null) {
                client.notifyConnectFailed();
                return;
            }
            client.outputStream = client.socket.getOutputStream();
            Thread.sleep(200);
            client.sendOnline();
            client.startHeartbeat();
        } catch (IOException e) {
            e.printStackTrace();
            ShareLog.logError("TransferLog",e.getMessage());
            client.notifyConnectFailed();
        } catch (InterruptedException e) {
            e.printStackTrace();
            ShareLog.logError("TransferLog",e.getMessage());
            client.notifyConnectFailed();
        }
        try {
            // readLoop returns quietly only when the socket is null, and otherwise ends by calling
            // retryInit itself; its exceptions here also lead to retryInit.
            client.readLoop();
        } catch (InterruptedException e) {
            e.printStackTrace();
            ShareLog.logError("TransferLog",e.getMessage());
            client.retryInit();
        } catch (IOException e) {
            e.printStackTrace();
            client.retryInit();
            ShareLog.logError("TransferLog",e.getMessage());
        }
    }
}
