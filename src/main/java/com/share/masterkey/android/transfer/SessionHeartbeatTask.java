package com.share.masterkey.android.transfer;

import java.io.IOException;
import java.net.Socket;

import app.log.ShareLog;

/**
 * Heartbeat for one server session; gives up after 3 failures and removes the session.
 */
class SessionHeartbeatTask implements   Runnable{
    final   SocketServer.ClientSession session;

    SessionHeartbeatTask(SocketServer.ClientSession session) {
        this.session=session;
    }

    @Override
    public void run() {

        int count = 0;
        // Runs until the session closes or 3 failures add up. An interrupt counts as a failure and
        // does not end the loop.
        while (!session.closed && count < 3) {
            try {
                // Sleeps 10 s before each header write; failures do not have to be consecutive to
                // add up.
                Thread.sleep(10000);
                session.server.writeHeader(session.output);
            } catch (InterruptedException e) {
                e.printStackTrace();
                count++;
                ShareLog.logError("TransferLog", e.getMessage());
            } catch (IOException e) {
                count++;
                e.printStackTrace();
                ShareLog.logError("TransferLog", e.getMessage());
            }
        }
        // The session is closed and deregistered whether the loop ended by closing or by failures;
        // close() nulls the socket, so it is taken first.
        Socket socket = session.socket;
        session.close();
        session.server.removeSocket(socket);
    }
}
