/*
 * Holds one Wi-Fi network entry built from a scan result, a saved configuration or plain SSID,
 * BSSID and security values, and keeps its signal, connection state and security details current.
 * Scan data comes in through updateFromScan or mergeScanResult, saved configurations through
 * updateFromConfig, and the live connection through updateConnection, which attaches only when the
 * saved network id matches. A signalLevel of Integer.MAX_VALUE marks an entry with no reading.
 * compareTo ranks entries for display by connection state, the blacklist, priority and whitelist
 * checkers, security code, reading, saved status, signal and SSID, and equals follows that order.
 */
package com.share.masterkey.android.wifi.model;

import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.util.ErrorReporter;
import core.feature.connect.ap.rank.check.ApBlacklistChecker;
import core.feature.connect.ap.rank.check.ApPriorityChecker;
import core.feature.connect.ap.rank.check.ApWhitelistChecker;

import com.share.masterkey.android.newui.WifiUtils;

import com.lantern.core.model.WkAccessPoint;

public class AccessPoint extends WkAccessPoint implements Comparable<AccessPoint> {

    private final int sentinelId = -1;

    private WifiInfo wifiInfo;
    private NetworkInfo.State networkState;

    private boolean wpsSupported;

    private WifiConfiguration wifiConfig;

    private SecurityType securityType = SecurityType.UNKNOWN;

    private String password = "";

    /**
     * Saved-configuration id, copied from the configuration; -1 means no saved configuration,
     * which updateFromScan and the three-argument constructor set.
     */
    public int networkId;

    enum SecurityType {UNKNOWN, WPA, WPA2, WPA_WPA2}

    public void updateFromScan(ScanResult scanResult) {
        ssid = scanResult.SSID;
        bssid = scanResult.BSSID;
        security = WifiUtils.getSecurity(scanResult);
        // WPS is recorded only when the security code is not 3 and the capability string mentions
        // WPS.
        wpsSupported = security != 3 && scanResult.capabilities.contains("WPS");

        // securityType is refined only for security code 2; for any other code it keeps its
        // previous value.
        if (security == 2)
            securityType = parseSecurity(scanResult);

        networkId = -1;

        // A level of -1 is stored as the Integer.MAX_VALUE sentinel, which getSignalLevel turns
        // back into -1 and compareTo sorts after real readings.
        if (scanResult.level == -1)
            signalLevel = Integer.MAX_VALUE;
        else
            signalLevel = scanResult.level;
    }

    private static SecurityType parseSecurity(ScanResult scanResult) {
        final boolean wpa = scanResult.capabilities.contains("WPA-PSK");
        final boolean wpa2 = scanResult.capabilities.contains("WPA2-PSK");

        // The combined case is checked first so an entry advertising both tokens is not reported
        // as WPA2 only.
        if (wpa2 && wpa)
            return SecurityType.WPA_WPA2;

        if (wpa2)
            return SecurityType.WPA2;

        if (wpa)
            return SecurityType.WPA;

        ErrorReporter.warn("Received abnormal flag string: " + scanResult.capabilities);
        return  SecurityType.UNKNOWN;
    }

    public void updateFromConfig(WifiConfiguration config) {
        // A null SSID becomes empty, which hashCode relies on since it walks the SSID's
        // characters.
        ssid = (config.SSID == null ? "" : WifiUtils.stripQuotes(config.SSID));
        bssid = config.BSSID;
        security = WifiUtils.getSecurity(config);
        networkId = config.networkId;
        // Saved configurations carry no reading, so the signal starts at the sentinel.
        signalLevel = Integer.MAX_VALUE;
        wifiConfig = config;
    }

    public void setWifiConfig(WifiConfiguration config) {
        wifiConfig = config;
    }

    public void setPassword(String pw) {
        password = pw;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AccessPoint))
            return false;

        // Equality follows compareTo.
        return this.compareTo((AccessPoint) o) == 0;
    }

    @Override
    public int hashCode() {
        int result = 0;
        if (wifiInfo != null)
            result += 13 * wifiInfo.hashCode();

        result += 19 * signalLevel;
        // compareTo tells saved from unsaved points only, and SSIDs apart ignoring case, so the hash
        // takes no more of them than that.
        result += 23 * (networkId == -1 ? 0 : 1);
        // Case is folded by upper- then lower-casing each char, so 'A' and 'a' both add 'a', in
        // step with the case-insensitive SSID order.
        for (char c : ssid.toCharArray())
            result = 31 * result + Character.toLowerCase(Character.toUpperCase(c));

        return result;
    }

    public WifiConfiguration getWifiConfig() {
        return wifiConfig;
    }

    public int getSignalLevel() {
        // The sentinel maps to -1; any other RSSI becomes one of four bars, 0 to 3, so -50 dBm
        // gives 3.
        if (signalLevel == Integer.MAX_VALUE)
            return -1;
        return WifiManager.calculateSignalLevel(signalLevel, 4);
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        return ssid + " " + password + " @" + hashCode();
    }

    public boolean isConnected() {
        return networkState == NetworkInfo.State.CONNECTED;
    }

    public boolean isConnecting() {
        return networkState == NetworkInfo.State.CONNECTING;
    }

    public boolean mergeScanResult(ScanResult scanResult) {
        // Merges only a result with the exact same SSID and security code; the BSSID then always
        // moves to that result's.
        if (ssid.equals(scanResult.SSID) &&
                security == WifiUtils.getSecurity(scanResult)) {
            bssid = scanResult.BSSID;

            // compareSignalLevel returns the first level minus the second, so a stronger result
            // wins; with the sentinel stored, -60 minus Integer.MAX_VALUE wraps to a positive int,
            // so a real reading replaces it.
            if (WifiManager.compareSignalLevel(scanResult.level, signalLevel) > 0)
                signalLevel = scanResult.level;

            if (security == 2)
                securityType = parseSecurity(scanResult);

            return true;
        }
        return false;
    }

    private AccessPoint() {
    }

    public AccessPoint(String ssid, String bssid, int security) {
        super(ssid, bssid);
        this.security = security;
        networkId = -1;
        signalLevel = Integer.MAX_VALUE;
    }

    public AccessPoint(WifiConfiguration config) {
        updateFromConfig(config);
    }

    public AccessPoint(ScanResult scanResult) {
        updateFromScan(scanResult);
    }

    public void setNetworkState(NetworkInfo.State state) {
        networkState = state;
    }

    public void updateConnection(WifiInfo wifiInfo, NetworkInfo.State state) {
        // Attaches the connection only to a saved entry whose id matches the WifiInfo; otherwise
        // it clears a previously attached connection and its state, and leaves a state set through
        // setNetworkState alone when nothing was attached.
        if (wifiInfo == null || networkId == -1 || networkId != wifiInfo.getNetworkId()) {
            if (this.wifiInfo != null) {
                this.wifiInfo = null;
                networkState = null;
            }
        } else {
            // While attached, the signal follows the connection's RSSI.
            this.signalLevel = wifiInfo.getRssi();
            this.wifiInfo = wifiInfo;
            networkState = state;
        }
    }

    @Override
    public int compareTo(AccessPoint other) {

        // A connected or connecting point sorts first; two such points are ranked by the rules below.
        boolean ac = isConnected() || isConnecting();
        boolean bc = other.isConnected() || other.isConnecting();
        if (ac && !bc)
            return -1;

        if (!ac && bc)
            return 1;

        boolean am = ApPriorityChecker.getInstance().matches(this);
        boolean bm = ApPriorityChecker.getInstance().matches(other);

        boolean aw = ApWhitelistChecker.getInstance().matches(this);
        boolean bw = ApWhitelistChecker.getInstance().matches(other);

        boolean ab = ApBlacklistChecker.getInstance().matches(this);
        boolean bb = ApBlacklistChecker.getInstance().matches(other);

        // A point that matches the blacklist checker sorts after one that does not, and this
        // check comes before the priority and whitelist checks.
        if (ab && !bb) {
            return 1;
        } else if (!ab && bb) {
            return -1;
        }

        // When both match the priority checker, or both match the whitelist, a nonzero security
        // code wins here, the reverse of the later rule that puts code 0 first.
        if (am && bm || aw && bw) {
            if (security != 0 && other.security == 0) {
                return -1;
            } else if (this.security == 0 && other.security != 0) {
                return 1;
            }
        }

        if (am && !bm) {
            return -1;
        } else if (!am && bm) {
            return 1;
        }

        if (aw && !bw) {
            return -1;
        } else if (!aw && bw) {
            return 1;
        }

        // Outside that case, security code 0 sorts ahead of any other code.
        if (security == 0 && other.security != 0)
            return -1;

        if (security != 0 && other.security == 0)
            return 1;

        // Entries with a reading come before sentinel ones, so the signal comparison below never
        // mixes the two and cannot overflow.
        if (signalLevel != Integer.MAX_VALUE && other.signalLevel == Integer.MAX_VALUE)
            return -1;

        if (signalLevel == Integer.MAX_VALUE && other.signalLevel != Integer.MAX_VALUE)
            return 1;

        // Saved networks first.
        if (this.networkId != -1 && other.networkId == -1)
            return -1;

        if (this.networkId == -1 && other.networkId != -1)
            return 1;

        // Stronger signal first.
        int difference = WifiManager.compareSignalLevel(other.signalLevel, signalLevel);
        if (difference != 0)
            return difference;

        // Sort by SSID.
        return ssid.compareToIgnoreCase(other.ssid);
    }
}
