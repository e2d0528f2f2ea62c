/*
 * Client heartbeat loop that writes a header to the client's output stream every 10 seconds until
 * stopped is set. Every way out, including an interrupt or a write error, ends in onOffline.
 */
package com.share.masterkey.android.transfer;

import java.io.IOException;

import app.log.ShareLog;

class HeartbeatTask implements  Runnable {
    final   SocketClient  client;

    HeartbeatTask(SocketClient client) {
        this.client=client;
    }

    @Override
    public void run() {
        try {
            while (!client.stopped) {
                client.writeHeader(client.outputStream);
                Thread.sleep(10000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            ShareLog.logError("TransferLog",e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            ShareLog.logError("TransferLog",e.getMessage());
        }
        client.onOffline();
    }
}
