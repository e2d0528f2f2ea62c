package com.share.masterkey.android.transfer;

/**
 * Runs the server's startServer on a worker thread.
 */
class ManagerTask implements  Runnable {
    final  SocketServer manager;

    ManagerTask(SocketServer manager) {
        this.manager=manager;
    }

    @Override
    public void run() {
        this.manager.startServer();
    }
}
