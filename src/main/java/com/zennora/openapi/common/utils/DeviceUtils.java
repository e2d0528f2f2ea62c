/*
 * Gathers device and app details from an Android Context: identifiers, MAC address, screen size,
 * network operator, cell location, package version and whether this is the main process. IMEI, MAC
 * and screen resolution are held in static fields that every caller shares for the life of the
 * process and that nothing clears. getMac chooses its source by SDK level: the network interface,
 * then sysfs files, then WifiManager. Most lookups swallow their errors and return "", null or 0
 * instead of throwing.
 */
package com.zennora.openapi.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Locale;

public class DeviceUtils {
    private static String imeiCache;
    private static String macCache;
    private static String screenResolutionCache;

    private static String readWlanMacAddress() {
        try {
            // Tries wlan0 first and eth0 only when wlan0 is absent. It returns null when neither
            // exists or the interface has no hardware address, and "" if anything throws; getMac
            // treats both as empty.
            NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("eth0");
            }

            if (networkInterface == null) {
                return null;
            } else {
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress == null) {
                    return null;
                } else {
                    // Six bytes need 17 characters (12 hex digits and 5 colons), so 18 holds a
                    // usual address without growing.
                    StringBuilder builder = new StringBuilder(18);
                    int i = 0;

                    for(int count = hardwareAddress.length; i < count; ++i) {
                        if (builder.length() > 0) {
                            builder.append(':');
                        }

                        // %02x formats a Byte as unsigned two-digit hex, so -1 becomes "ff" and 10
                        // becomes "0a", giving text such as "00:1a:2b:3c:4d:5e".
                        String part = String.format("%02x", hardwareAddress[i]);
                        builder.append(part);
                    }

                    return builder.toString().toLowerCase(Locale.getDefault());
                }
            }
        } catch (Throwable e) {
            return "";
        }
    }

    private static String readMacFromSysFiles() {
        try {
            String[] paths = new String[]{"/sys/class/net/wlan0/address", "/sys/class/net/eth0/address", "/sys/devices/virtual/net/wlan0/address"};

            // The paths are tried in order, and the first file whose first line is non-null wins.
            // A failure on one path moves on to the next.
            for(int i = 0; i < 3; ++i) {
                try {
                    String address = readFirstLine(paths[i]);
                    if (address != null) {
                        return address;
                    }
                } catch (Throwable e) {
                }
            }

            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns null when the file can't be opened or is empty. Both readers are closed, and errors
     * on close are ignored.
     */
    private static String readFirstLine(String path) {
        String line = null;

        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader bufferedReader = null;

            try {
                bufferedReader = new BufferedReader(fileReader, 1024);
                line = bufferedReader.readLine();
            } finally {
                try {
                    fileReader.close();
                } catch (Throwable e) {
                }

                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Throwable e) {
                    }
                }

            }
        } catch (Throwable e) {
        }

        return line;
    }

    @Deprecated
    public static String getIMEI(Context context) {
        // A blank cache counts as a miss. After a null lookup stores "", the next call asks
        // IMEIUtil again.
        if (imeiCache != null && !TextUtils.isEmpty(imeiCache.trim())) {
            return imeiCache;
        } else {
            String imei = IMEIUtil.getImei(context);
            if (imei == null) {
                imei = "";
            }

            imeiCache = imei;
            return imeiCache;
        }
    }

    public static String getMac(Context context, boolean useWifiManager) {
        if (macCache != null && !TextUtils.isEmpty(macCache.trim())) {
            return macCache;
        } else if (Build.VERSION.SDK_INT < 23) {
            String wifiMac = getMacFromWifiInfo(context, useWifiManager);
            if (!TextUtils.isEmpty(wifiMac)) {
                macCache = wifiMac;
            }

            return macCache;
        } else {
            String interfaceMac = readWlanMacAddress();
            if (!TextUtils.isEmpty(interfaceMac)) {
                macCache = interfaceMac;
                return interfaceMac;
            } else {
                // The sysfs files are read only on SDK 23 exactly. On later levels a failed
                // interface read goes straight to WifiManager.
                if (Build.VERSION.SDK_INT == 23) {
                    String fileMac = readMacFromSysFiles();
                    if (!TextUtils.isEmpty(fileMac)) {
                        macCache = fileMac;
                        return fileMac;
                    }
                }

                // This last fallback is returned without being cached, so later calls repeat the
                // whole lookup.
                return getMacFromWifiInfo(context, useWifiManager);
            }
        }
    }

    public static String getMac(Context context) {
        return getMac(context, true);
    }

    private static String getMacFromWifiInfo(Context context, boolean useWifiManager) {
        if (context == null) {
            return "";
        } else {
            // With useWifiManager false this returns "". Otherwise a null, empty or the one fixed
            // address compared below also ends as "".
            if (useWifiManager) {
                try {
                    WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    String macAddress = "";
                    if (connectionInfo != null) {
                        macAddress = connectionInfo.getMacAddress();
                    }

                    if (macAddress != null && macAddress.length() > 0 && !macAddress.equals("02:00:00:00:00:00")) {
                        return macAddress;
                    }
                } catch (Exception e) {
                }
            }

            return "";
        }
    }

    public static String getScreenResolution(Context context) {
        if (!TextUtils.isEmpty(screenResolutionCache)) {
            return screenResolutionCache;
        } else {
            try {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                // The larger side is written first, so a 1080 by 2340 display gives "2340*1080" in
                // either orientation. On failure "" is returned and nothing is cached.
                if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                    screenResolutionCache = Integer.toString(displayMetrics.widthPixels) + "*" + Integer.toString(displayMetrics.heightPixels);
                } else {
                    screenResolutionCache = Integer.toString(displayMetrics.heightPixels) + "*" + Integer.toString(displayMetrics.widthPixels);
                }

                return screenResolutionCache;
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static String getAndroidId(Context context) {
        // This call is not inside a try, so unlike its neighbours a null context throws here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getNetOperator(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
        } catch (Throwable e) {
            return "";
        }
    }

    private static GsmCellLocation getGsmCellLocation(Context context) {
        try {
            CellLocation location = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCellLocation();
            // A non-GSM location, a null result and any error all end as null, which getCellId and
            // getLac turn into "".
            return location instanceof GsmCellLocation ? (GsmCellLocation) location : null;
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getCellId(Context context) {
        GsmCellLocation location = getGsmCellLocation(context);
        return location == null ? "" : String.valueOf(location.getCid());
    }

    public static String getLac(Context context) {
        GsmCellLocation location = getGsmCellLocation(context);
        return location == null ? "" : String.valueOf(location.getLac());
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // "" here, like 0 from getVersionCode, stands for a package lookup that failed.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The main process is the one named after the package; a sub process has a ":name" suffix. */
    public static boolean isMainProcess(Context context) {
        int pid = Process.myPid();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                // Only the entry whose pid matches this process decides the answer. If none
                // matches or the lookup throws, the process counts as main.
                if (info.pid == pid) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        } catch (Throwable e) {
        }
        return true;
    }
}
