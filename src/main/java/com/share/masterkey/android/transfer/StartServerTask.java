/*
 * Runnable that starts the given SocketServer on whatever thread runs it.
 */
package com.share.masterkey.android.transfer;

class StartServerTask implements  Runnable {
    final  SocketServer server;

    StartServerTask(SocketServer server) {
        this.server=server;
    }

    @Override
    public void run() {
        this.server.startServer();
    }
}
