/*
 * Reads the current Wi-Fi connection and builds a holder with SSID, BSSID and a security type.
 * getCurrentWifi takes the connection info from WifiManager, looks up the saved network with the
 * same unquoted SSID through findConfiguredNetwork, and copies that entry's SSID, BSSID and key
 * settings. When the BSSID is still missing it falls back to the live connection's BSSID, and it
 * returns null when nothing useful was found.
 */
package com.zennora.data.open;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * SSID, BSSID and security type of the current Wi-Fi connection.
 */
public final class WifiInfoHolder {
    public static final int SECURITY_TYPE_NONE = 0;

    public static final int SECURITY_TYPE_WEP = 1;

    public static final int SECURITY_TYPE_PSK = 2;

    public static final int SECURITY_TYPE_EAP = 3;

    public String ssid;

    public String bssid;

    public int securityType;

    WifiInfoHolder() {
    }

    public static WifiInfoHolder getCurrentWifi(Context context) {
        WifiInfoHolder holder = new WifiInfoHolder();

        WifiManager wifiManager = (WifiManager) context
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo currentWifi = null;
        try {
            currentWifi = wifiManager.getConnectionInfo();
        } catch (Exception ex) {
            Logger.logError(ex);
        }

        // A failed lookup or missing connection info returns null before any other work.
        if (currentWifi == null) {
            return null;
        }

        String ssid = "";
        String bssid = "";
        int securityType = SECURITY_TYPE_NONE;
        // The SSID comes only from a matching saved configuration, so a connection with no saved
        // entry keeps an empty SSID.
        if (currentWifi.getSSID() != null) {
            WifiConfiguration wifiConfig = findConfiguredNetwork(context, currentWifi);
            if (wifiConfig != null) {
                // Copies the saved entry's values; the key-management checks below give WPA-PSK
                // precedence, then WPA-EAP or IEEE 802.1X, then a set first WEP key, and with none
                // of them the type stays NONE.
                ssid = stripQuotes(wifiConfig.SSID);
                bssid = wifiConfig.BSSID;

                // Deal with security type.
                if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                    securityType = SECURITY_TYPE_PSK;
                } else if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                        || wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                    securityType = SECURITY_TYPE_EAP;
                } else if (wifiConfig.wepKeys[0] != null) {
                    securityType = SECURITY_TYPE_WEP;
                }
            }
        }

        // When the saved BSSID is empty or the all-zero address string, the live BSSID is used,
        // but only while the Wi-Fi network reports connected.
        if (TextUtils.isEmpty(bssid) || bssid.equals("00:00:00:00:00:00")) {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null && info.isConnected()) {
                bssid = currentWifi.getBSSID();
            }
        }

        holder.ssid = ssid;
        holder.bssid = bssid;
        holder.securityType = securityType;
        // A holder with empty SSID and BSSID and type NONE carries nothing, so null is returned
        // instead.
        if (!TextUtils.isEmpty(holder.ssid) || !TextUtils.isEmpty(holder.bssid)
                || holder.securityType != SECURITY_TYPE_NONE) {
            return holder;
        } else {
            return null;
        }
    }

    /**
     * Removes one pair of surrounding double quotes: "Home" with its quote marks becomes Home,
     * while text without both end quotes, one-character text, null and empty come back unchanged.
     */
    private static String stripQuotes(String ssid) {
        if (!TextUtils.isEmpty(ssid)) {
            int len = ssid.length();
            if (len <= 1) {
                return ssid;
            }
            char first = ssid.charAt(0);
            char end = ssid.charAt(len - 1);
            if (first == '\"' && end == '\"') {
                return ssid.substring(1, len - 1);
            }
            return ssid;
        }
        return ssid;
    }

    /**
     * Returns the first saved configuration whose unquoted SSID equals the current one; a null
     * list, no match or any exception gives null, with the exception logged.
     */
    private static WifiConfiguration findConfiguredNetwork(Context context, WifiInfo wifiInfo) {
        String currentSsid = null;
        if (wifiInfo != null && wifiInfo.getSSID() != null) {
            try {
                currentSsid = stripQuotes(wifiInfo.getSSID());

                WifiManager wifiManager = (WifiManager) context
                        .getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                List<WifiConfiguration> configuredNetworks = wifiManager
                        .getConfiguredNetworks();

                if (configuredNetworks != null) {
                    for (WifiConfiguration config : configuredNetworks) {
                        if (currentSsid.equals(stripQuotes(config.SSID))) {
                            return config;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logError(e);
            }
        }

        return null;
    }
}
