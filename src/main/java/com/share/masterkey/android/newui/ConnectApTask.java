/*
 * Runs one attempt to join the sender's chosen Wi-Fi network, reading and writing the activity's
 * ssid, password, gateway, accessPoint and rescanCount fields directly. For an AndroidShare
 * network with no password, it first polls the activity's btPasswordFetcher for a stored hotspot
 * record. It then finds the access point in the activity's scanner results and calls
 * connectToWifi. When the network is not in the scan results yet, it schedules another scan, at
 * most three times, before showing the failure screen.
 */
package com.share.masterkey.android.newui;

import android.os.SystemClock;
import android.text.TextUtils;

import app.bluetooth.HotspotInfo;
import app.util2.TaskExecutor;
import app.log.ShareLog;

import com.lantern.core.model.WkAccessPoint;
import com.share.masterkey.android.wifi.model.AccessPoint;

import java.util.Iterator;

class ConnectApTask extends TaskExecutor.NamedTask {
    final SenderConnectActivity activity;

    ConnectApTask(SenderConnectActivity senderconnectactivity, String s) {
        super(s);
        activity = senderconnectactivity;
    }

    @Override
    public void run() {
        ShareLog.logDebug("Nimbo", "connectAP");
        if (!TextUtils.isEmpty(activity.ssid) && activity.ssid.startsWith("AndroidShare") &&
                TextUtils.isEmpty(activity.password)) {
            // The 500 ms sleep runs in every round, even after a hit, so a record found on the
            // first lookup still costs half a second; ten misses take about five seconds.
            int i = 0;
            HotspotInfo hotspotinfo = null;
            // Waits up to ten rounds for the hotspot's password to become known.
            do {
                // With no fetcher, every round stays null, and the task ends in failure after the
                // ten rounds.
                if (activity.btPasswordFetcher != null)
                    hotspotinfo = activity.btPasswordFetcher.findHotspotBySsid(activity.ssid);
                SystemClock.sleep(500L);
                i++;
                ShareLog.logDebug("Nimbo", (new StringBuilder()).append("getHotspotInfoCount:").
                        append(i).toString());
            } while (i < 10 && hotspotinfo == null);
            // Ten misses end the attempt here, before any lookup in the scan results.
            if (activity.ssid.startsWith("AndroidShare") && hotspotinfo == null) {
                activity.showConnectFailed();
                return;
            }
            if (hotspotinfo != null) {
                // The fetched record holds the gateway address and the password, which come from
                // getAddress and getPassword.
                activity.gateway = hotspotinfo.getAddress();
                activity.password = hotspotinfo.getPassword();
            }
        }
        // The password is logged as *** or as empty, so its value never appears in this log line.
        ShareLog.logDebug("Nimbo", (new StringBuilder()).append("connectAP ssid:").
                append(activity.ssid).append("  pwd:").append(TextUtils.isEmpty(activity.password) ? "" : "***").
                append(" gateway:").append(activity.gateway).toString());
        if (activity.accessPoint == null) {
            ShareLog.logDebug("Nimbo", "connectAP use connectWithPWD");
            // Linear search by exact SSID; the first match is wrapped and cached on the activity,
            // so a later run goes straight to the else branch.
            Iterator<AccessPoint> iterator = activity.scanner.getAccessPoints().iterator();
            do {
                if (!iterator.hasNext())
                    break;
                AccessPoint accesspoint = iterator.next();
                if (activity.ssid != null && activity.ssid.equals(accesspoint.getSsid())) {
                    activity.accessPoint = new WkAccessPoint(accesspoint);
                    break;
                }
            } while (true);
            if (activity.accessPoint != null)
                activity.connectToWifi(activity.accessPoint, activity.password);
            else if (activity.rescanCount < 3) {
                activity.scanner.scheduleScan(10000L);
                activity.rescanCount = 1 + activity.rescanCount;
            } else {
                activity.showConnectFailed();
            }
        } else {
            ShareLog.logDebug("Nimbo", "connectAP use connect");
            activity.connectToWifi(activity.accessPoint, activity.password);
        }
    }
}
