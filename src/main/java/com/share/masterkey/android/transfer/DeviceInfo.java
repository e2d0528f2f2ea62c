/*
 * Describes the local device with a persistent id, the current Wi-Fi IPv4 address and the hardware
 * model. It also holds process-wide static state: the peer session's AppInfo, written by
 * setCurrentSession and read by getCurrentSession, plus public counters. The constructor reuses a
 * stored id when one exists, so every instance after the first reports the same id.
 */
package com.share.masterkey.android.transfer;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.share.masterkey.android.transfer.protocol.AppInfo;

import app.log.ShareLog;
import core.storage.prefs.Preferences;
import platform.device.DeviceIdUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfo {

    public static String lastSsid;
    public static int sessionCount;

    /**
     * Shared by all callers and null until setCurrentSession runs, so readers such as the transfer
     * screen check for null first.
     */
    private static AppInfo currentSession;

    public String deviceId;
    public String localIp;
    public String model;

    public DeviceInfo(Context context) {
        // The id comes from the stored preference, then the platform device id, then a random id.
        // Whichever is chosen is written back, so the next construction stops at the first step.
        deviceId = Preferences.get("local_device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdUtils.getDeviceId(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = StreamUtils.randomId();
            }
            Preferences.put("local_device_id", deviceId);
        }
        // Read once at construction; the field does not follow later network changes.
        localIp = getLocalIp();
        model = Build.MODEL;
    }

    public static void setCurrentSession(AppInfo session) {
        currentSession = session;
    }

    public static String getLocalIp() {
        // When this system property is set, it is returned and no interface is scanned.
        String hostAddress = System.getProperty("share.local.ip");
        if (hostAddress != null)
            return hostAddress;
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                // Only interfaces whose name contains "wlan" are scanned. The first non-loopback
                // 4-byte (IPv4) address wins; 16-byte IPv6 addresses are passed over.
                if (ni.getName().contains("wlan")) {
                    Enumeration<InetAddress> addrs = ni.getInetAddresses();
                    while (addrs.hasMoreElements()) {
                        InetAddress address = addrs.nextElement();
                        if (!address.isLoopbackAddress()) {
                            byte[] rawAddress = address.getAddress();
                            if (rawAddress.length == 4) {
                                ShareLog.logDebug("Common", address.getHostAddress());
                                return address.getHostAddress();
                            }
                        }
                    }
                }
            }
        } catch (SocketException e) {
            ShareLog.logError("Common", e.toString());
        }
        // Reached when nothing matched or enumeration threw; hostAddress is still null here, so
        // the caller gets null.
        return hostAddress;
    }

    public static AppInfo getCurrentSession() {
        return currentSession;
    }
}
