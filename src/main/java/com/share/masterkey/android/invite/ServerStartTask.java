/*
 * Background task that waits for the hotspot IP, then starts an InviteFileServer on the first
 * port, counting up from 1999, whose start throws nothing. It stores that server on the activity
 * and posts the UI update to the main thread.
 */
package com.share.masterkey.android.invite;

import app.util2.TaskExecutor;
import app.log.ShareLog;

class ServerStartTask extends TaskExecutor.NamedTask {
    final HotspotCallback callback;
    final String ssid;
    final String password;

    ServerStartTask(HotspotCallback callback, String name, String ssid, String password) {
        super(name);
        this.callback = callback;
        this.ssid = ssid;
        this.password = password;
    }

    @Override
    public void run() {
        String ip = callback.activity.waitForServerIp();
        ShareLog.logDebug(callback.activity.TAG, "ip: " + ip);
        int port = 1999;
        while (port < 65536) {
            try {
                callback.activity.server = new InviteFileServer(port);
                callback.activity.server.start();
                break;
            } catch (Throwable ignore) {}
            // If every port fails, port ends at 65536 and the update still runs with that value.
            port ++;
        }
        TaskExecutor.post(new HotspotInfoUpdater(this, ip, port));
    }
}
