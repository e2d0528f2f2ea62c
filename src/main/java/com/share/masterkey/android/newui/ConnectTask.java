/*
 * Named background task that makes a new hotspot SSID and password current on the
 * HotspotCreateActivity. It waits for the hotspot IP, stores the credentials on the activity and
 * in DeviceInfo.lastSsid, rebinds the socket service, then starts the hotspot manager with them.
 */
package com.share.masterkey.android.newui;

import android.text.TextUtils;

import com.share.masterkey.android.transfer.DeviceInfo;
import app.bluetooth.HotspotInfo;
import app.util2.TaskExecutor;

/**
 * 大厅二维码界面热点就绪任务
 */

class ConnectTask extends TaskExecutor.NamedTask {

    final HotspotCreateActivity activity;
    final String ssid;
    final String password;

    ConnectTask(HotspotCreateActivity activity, String name, String ssid, String password) {
        super(name);
        this.activity = activity;
        this.ssid = ssid;
        this.password = password;
    }

    @Override
    public void run() {
        // A task for the SSID the activity already holds does nothing, so repeated credential
        // reports do not restart the service. An empty current SSID always goes ahead.
        if (!TextUtils.isEmpty(activity.ssid)) {
            if (activity.ssid.equals(ssid)) {
                return;
            }
        }
        activity.gatewayIp = activity.waitForHotspotIp();
        activity.ssid = ssid;
        activity.password = password;
        DeviceInfo.lastSsid = ssid;
        activity.rebindSocketService();

        HotspotInfo hotspotInfo = new HotspotInfo(password, ssid, activity.gatewayIp, 0, 0);
        activity.hotspotManager.start(hotspotInfo);
    }
}
