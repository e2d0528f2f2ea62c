/*
 * Static Wi-Fi helpers for the sharing screens. getSsid makes and keeps the B-prefixed hotspot
 * name that NewWifiScanActivity filters for. The two getSecurity overloads map scan results and
 * saved configurations onto the same 0 to 3 codes, so findConfig can match a network by SSID and
 * security. The other helpers parse MAC strings to find an interface name, switch Wi-Fi, and send
 * the user to tethering or write-settings screens.
 */
package com.share.masterkey.android.newui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import app.log.ShareLog;
import app.res.drawable.ShareApplication;
import app.res.drawable.StringResources;
import core.storage.prefs.Preferences;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

public class WifiUtils {

    /**
     * Splits on colons, whitespace or hyphens and decodes each group as hex; 01:23:45:67:89:ab
     * gives six bytes, the last stored as -85. Fewer than six groups leave the trailing bytes
     * zero. More than six groups throw ArrayIndexOutOfBoundsException, and a non-hex or empty
     * group throws NumberFormatException.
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
     * From Android 6 on, or with no manager, this always returns "Unknown". On earlier versions,
     * the Wi-Fi MAC is parsed and the name of the interface with the same hardware address is
     * returned; a match on wlan0 gives "wlan0". It also falls back to "Unknown" when no interface
     * matches or the interface listing throws.
     */
    static String getDeviceName(WifiManager wifiManager) {
        String defaultName = "Unknown";
        if (Build.VERSION.SDK_INT >= 23 || wifiManager == null) {
            ShareLog.logDebug("Wexlin", "For version >= MM inaccessible mac - falling back to the default device name: " + defaultName);
            return defaultName;
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo == null) {
            return defaultName;
        }
        String macAddress = connectionInfo.getMacAddress();
        if (macAddress == null) {
            ShareLog.logDebug("Wexlin", "MAC Address not found - Wi-Fi disabled? Falling back to the default device name: " + defaultName);
            return defaultName;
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
        ShareLog.logWarn("Wexlin", "None found - falling back to the default device name: " + defaultName);
        return defaultName;
    }

    /**
     * The stored value is reused only if it still starts with B and contains a hyphen. Otherwise a
     * new 13-character name is saved under fast_share_ssid: B, 3 random characters, a hyphen and 8
     * more. Later calls then return that same name.
     */
    public static String getSsid() {
        String key = "fast_share_ssid";
        String ssid = Preferences.get(key, "");
        if (!TextUtils.isEmpty(ssid) && ssid.startsWith("B") && ssid.contains("-")) {
            return ssid;
        }
        ssid = "B" + randomString(3) + "-" + randomString(8);
        Preferences.put(key, ssid);
        return ssid;
    }

    /**
     * Each character is drawn from the 62 letters and digits; a length of 0 gives an empty string.
     */
    private static String randomString(int length) {
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++) {
            stringBuffer.append(chars.charAt(random.nextInt(chars.length())));
        }
        return stringBuffer.toString();
    }

    /** 0 open, 1 WEP, 2 PSK, 3 EAP, from the scan's capabilities. */
    public static int getSecurity(ScanResult result) {
        String caps = result.capabilities == null ? "" : result.capabilities;
        // WEP is checked before PSK, and PSK before EAP. So [WPA2-PSK-CCMP][ESS] gives 2,
        // [WPA2-EAP-CCMP][ESS] gives 3, and [ESS] or null capabilities give 0.
        if (caps.contains("WEP")) {
            return 1;
        } else if (caps.contains("PSK")) {
            return 2;
        } else if (caps.contains("EAP")) {
            return 3;
        }
        return 0;
    }

    /**
     * Uses the same codes as the scan-result overload. PSK key management wins, then EAP or
     * 802.1X, then a non-null first WEP key; a configuration with none of these gives 0.
     */
    public static int getSecurity(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return 2;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return 3;
        }
        return config.wepKeys[0] != null ? 1 : 0;
    }

    /**
     * Removes one pair of surrounding quotes, so a quoted Home becomes Home. A lone quote
     * character, an unquoted name or null comes back unchanged.
     */
    public static String stripQuotes(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** The saved network with this SSID and security, or null. */
    public static WifiConfiguration findConfig(Context context, String ssid, int security) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Returns null when getConfiguredNetworks returns null or ssid is null. Saved SSIDs are
        // compared with their quotes removed.
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null && ssid != null) {
            for (WifiConfiguration config : configs) {
                if (ssid.equals(stripQuotes(config.SSID)) && getSecurity(config) == security) {
                    return config;
                }
            }
        }
        return null;
    }

    public static void setWifiEnabled(boolean enabled) {
        // Uses the application context, so callers need no Activity.
        WifiManager wifiManager = (WifiManager) ShareApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(enabled);
    }

    /** The hotspot could not be turned on: say so and open the system's hotspot settings. */
    public static void onApStartFailed(Activity activity) {
        Toast.makeText(activity, StringResources.new_create_failed, Toast.LENGTH_SHORT).show();
        openTetherSettings(activity);
    }

    /**
     * Starts the system Settings tethering screen by explicit class name. If starting it throws,
     * for example where that screen does not exist, the error is only logged.
     */
    private static void openTetherSettings(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ShareLog.logError("WifiUtils", "no tether settings: " + e);
        }
    }

    /** Where the app may change system settings (always before Android 6), sets Wi-Fi on/off and says true. */
    public static boolean canWriteSettings(boolean enableWifi) {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(ShareApplication.getAppContext())) {
            return false;
        }
        setWifiEnabled(enableWifi);
        return true;
    }

    /**
     * Opens this package's modify-system-settings page, the permission that canWriteSettings
     * checks on Android 6 and later.
     */
    public static void requestWriteSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /** Asks the user to turn the hotspot off (opens the hotspot settings); cancel goes to the listener. */
    public static void showDialog(final Activity activity, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(activity)
                .setMessage(StringResources.tips_to_close_ap)
                .setPositiveButton(StringResources.btn_setting_close_ap, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button only opens tether settings; the hotspot is not
                        // switched off here.
                        openTetherSettings(activity);
                    }
                })
                .setNegativeButton(StringResources.cancel, cancelListener)
                .show();
    }
}
