/*
 * Holds one shared FileServer, starts it on a port that rises after each failed start, and
 * forwards stop and record-cancel calls to it when a server exists.
 */
package com.share.masterkey.android.transfer.server;

import java.io.IOException;

public class ServerManager {
    private static ServerManager instance = new ServerManager();
    private FileServer server;
    private int port = 2999;

    private int retryCount = 0;

    public static ServerManager getInstance() {
        return instance;
    }

    public int getPort() {
        return port;
    }

    /**
     * A failed start stops and drops the server, then retries on the next port; a first call tries
     * ports 2999 through 3002, then returns false.
     */
    public boolean start() {
        if (server == null)
            server = new FileServer(port);
        try {
            server.start();
        } catch (IOException e) {
            e.printStackTrace();
            server.stop();
            server = null;
            if (retryCount >= 3)
                return false;
            port++;
            retryCount++;
            return start();
        }
        return true;
    }

    public void stop() {
        if (server != null)
            server.stop();
    }

    public void cancelRecord(String recordId) {
        if (server != null)
            server.closeRecord(recordId);
    }

}
