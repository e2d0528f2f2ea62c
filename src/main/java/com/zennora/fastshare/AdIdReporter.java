/*
 * Builds a one-time first-open report that carries the device advertising ID, and hands it to a
 * background thread for sending. startUpload reads a boolean "info_uploaded" flag from the
 * "FastShareAdwordsSettings" preferences and, if the flag is unset, starts an AdIdUploadTask. That
 * task calls buildUploadPayload and, once the event has been sent, calls markUploaded to set the
 * flag so later starts skip the work. The payload combines the advertising ID, the app and OS
 * versions, a microsecond timestamp, a user-agent string and a local IP address.
 */
package com.zennora.fastshare;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import common.app.env.AppEnv;
import app.util.ErrorReporter;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AdIdReporter {
    Context context;

    public AdIdReporter(Context context) {
        this.context = context;
    }

    /**
     * Returns the Wi-Fi address when Wi-Fi is enabled. Otherwise it returns the first routable
     * interface address from findHostAddress, and an empty string for a null context.
     */
    private String getWifiIp(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            return formatIpv4(wifiManager.getConnectionInfo().getIpAddress());
        }
        return findHostAddress();

    }

    /**
     * Assembles a string of the form "AdMob/7.10.1 (Android
     * <release>;<language>_<country>;<model>;Build/<id>; Proxy)" from Build fields and the default
     * Locale, for example "AdMob/7.10.1 (Android 9;en_US;<model>;Build/<id>; Proxy)".
     */
    private String buildUserAgent() {

        StringBuffer buffer = new StringBuffer();
        buffer.append("AdMob").append("/").append("7.10.1");
        buffer.append(" (");

        String os_version = Build.VERSION.RELEASE;
        buffer.append("Android " + os_version);
        buffer.append(";");
        // If the default locale has no country, this yields a value such as "en_" with a trailing
        // underscore.
        String lang_loc = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

        buffer.append(lang_loc);
        buffer.append(";");
        String device_name = Build.MODEL;
        buffer.append(device_name);
        buffer.append(";");
        String phoneTypeInfo = "Build/" + Build.ID;
        buffer.append(phoneTypeInfo);
        buffer.append("; Proxy)");
        return buffer.toString();
    }

    /**
     * The flag is only set after a successful send, so each call made before then starts a new
     * upload thread.
     */
    public void startUpload() {
        if (context == null) {
            return;
        }
        boolean saved = readFlag(context, "info_uploaded", false);
        if (saved) {
            return;
        }
        new Thread(new AdIdUploadTask(this)).start();
    }

    /**
     * Walks every interface and returns the first address that is neither loopback nor link-local,
     * which can be IPv4 or IPv6 depending on enumeration order. It returns "" when nothing matches
     * or when enumeration throws.
     */
    private String findHostAddress() {
        String hostAddr = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        hostAddr = inetAddress.getHostAddress();
                        return hostAddr;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
        return hostAddr;
    }

    /**
     * Package-private so that AdIdUploadTask can persist the flag that startUpload checks once a
     * send has gone through.
     */
    void markUploaded(boolean uploaded) {
        if (context == null) {
            return;
        }
        saveFlag(context, "info_uploaded", uploaded);

    }

    /**
     * Must run off the main thread because getAdvertisingIdInfo blocks, and its Play services and
     * IO failures propagate to the caller. The ID is fetched with the field context, and the
     * parameter is used only for the null check.
     */
    JSONObject buildUploadPayload(Context context) throws IOException, GooglePlayServicesNotAvailableException,
            GooglePlayServicesRepairableException, JSONException {
        if (context == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        String rdid = AdvertisingIdClient.getAdvertisingIdInfo(this.context).getId();
        String version = AppEnv.getVersionName();
        String sdkVer = Build.VERSION.RELEASE;
        // Converts milliseconds to microseconds by multiplying by 1000, then adds the
        // sub-millisecond part of nanoTime, (nano mod 1,000,000) / 1000, which is a value from 0
        // to 999. For example, 1234567890123 ms with nano ending in 456789 gives 1234567890123456.
        Long cutimeL = System.currentTimeMillis() * 1000;
        Long nano = System.nanoTime();
        cutimeL += ((nano - (nano / 1000000 * 1000000)) / 1000);
        String cutime = "" + cutimeL;
        // Inserts a decimal point six digits from the end, turning microseconds into seconds, so
        // "1234567890123456" becomes "1234567890.123456".
        cutime = cutime.substring(0, cutime.length() - 6) + "." + cutime.substring(cutime.length() - 6);
        ErrorReporter.debug("------------cutime: " + cutimeL + ", rdid: " + rdid);
        String userAgent = buildUserAgent();
        String wifiIp = getWifiIp(this.context);
        jsonObject.put("appEventType", "first_open");
        jsonObject.put("rdid", rdid);
        jsonObject.put("idType", "advertisingid");
        jsonObject.put("lat", "0");
        jsonObject.put("appVersion", version);
        jsonObject.put("osVersion", sdkVer);
        jsonObject.put("sdkVersion", "15.0.1");
        jsonObject.put("timestamp", cutime);
        jsonObject.put("userAgent", userAgent);
        jsonObject.put("xForwardedFor", wifiIp);
        Log.d("ADID", jsonObject.toString());
        return jsonObject;
    }

    /**
     * commit writes synchronously, which is acceptable here because markUploaded is called on the
     * upload thread.
     */
    private void saveFlag(Context ctx, String key, boolean value) {
        SharedPreferences prefs = ctx.getSharedPreferences("FastShareAdwordsSettings", Context.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).commit();
        }
    }

    private String formatIpv4(int ipAddress) {
        return (ipAddress & 0xFF) + "."
                + ((ipAddress >> 8) & 0xFF) + "."
                + ((ipAddress >> 16) & 0xFF) + "."
                + (ipAddress >> 24 & 0xFF);
    }

    /**
     * Falls back to defVal if getSharedPreferences returns null.
     */
    private boolean readFlag(Context ctx, String key, boolean defVal) {
        SharedPreferences prefs = ctx.getSharedPreferences("FastShareAdwordsSettings", Context.MODE_PRIVATE);
        if (prefs != null) {
            return prefs.getBoolean(key, defVal);
        }
        return defVal;
    }
}
