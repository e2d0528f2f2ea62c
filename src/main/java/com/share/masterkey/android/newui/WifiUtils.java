package com.share.masterkey.android.newui;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import app.log.ShareLog;
import core.storage.prefs.Preferences;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Random;

public class WifiUtils {

    /**
     * Splits on ':', whitespace or '-' and parses each part as hex; more than six parts overflow
     * the 6-byte array.
     */
    public static byte[] parseMacAddress(String macStr) {
        String[] macAddressParts = macStr.split("[:\\s-]");

        // Convert hex string to byte values
        byte[] macAddressBytes = new byte[6];
        for(int i=0; i<macAddressParts.length; i++){
            Integer hex = Integer.decode("0x" + macAddressParts[i]);
            macAddressBytes[i] = hex.byteValue();
        }
        return macAddressBytes;
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /**
     * Returns the name of the network interface whose hardware address equals the Wi-Fi MAC, or
     * "Unknown".
     */
    static String getDeviceName(WifiManager wifiManager) {
        String str = "Unknown";
        // From API 23 the MAC is not read here, so the default name is returned at once.
        if (Build.VERSION.SDK_INT >= 23 || wifiManager == null) {
            ShareLog.logDebug("Wexlin", "For version >= MM inaccessible mac - falling back to the default device name: " + str);
            return str;
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo == null) {
            return str;
        }
        String macAddress = connectionInfo.getMacAddress();
        if (macAddress == null) {
            ShareLog.logDebug("Wexlin", "MAC Address not found - Wi-Fi disabled? Falling back to the default device name: " + str);
            return str;
        }

        byte[] macAddressBytes = parseMacAddress(macAddress);
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress != null && Arrays.equals(macAddressBytes, hardwareAddress)) {
                    return networkInterface.getName();
                }
            }
        } catch (IOException e) {
            ShareLog.logError("Wexlin", "exception in retrieving device name: " + e.getMessage());
        }
        ShareLog.logWarn("Wexlin", "None found - falling back to the default device name: " + str);
        return str;
    }

    /**
     * Returns the stored SSID if it has the "B…-…" shape; otherwise makes and stores one, e.g. "B"
     * + 3 random chars + "-" + 8 random chars = 13 chars.
     */
    public static String getSsid() {
        String str = "fast_share_ssid";
        String string = Preferences.get(str, "");
        if (!TextUtils.isEmpty(string) && string.startsWith("B") && string.contains("-")) {
            return string;
        }
        String str2 = "B";
        String str3 = "-";
        string = str2 + randomString(3) + str3 + randomString(8);
        Preferences.put(str, string);
        return string;
    }

    private static String randomString(int length) {
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++) {
            stringBuffer.append(str.charAt(random.nextInt(str.length())));
        }
        return stringBuffer.toString();
    }
}
