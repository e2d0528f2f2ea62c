package com.share.masterkey.android.newui;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Method;

import app.log.ShareLog;

/**
 * The app's hotspot: a local-only hotspot on Android 8 and later (its reservation is kept while it
 * is up), the reflective Wi-Fi AP calls before that.
 */
public class HotspotController {
    /**
     * One instance per process, so every screen shares the same reservation.
     */
    private static HotspotController instance;
    private final WifiManager wifiManager;
    WifiManager.LocalOnlyHotspotReservation reservation;
    RetryHandler retryHandler;

    private HotspotController(Context context) {
        // The application context, so the singleton holds on to no activity.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * synchronized so two first calls cannot create two instances; later calls ignore their
     * context.
     */
    public static synchronized HotspotController getInstance(Context context) {
        if (instance == null) {
            instance = new HotspotController(context);
        }
        return instance;
    }

    /** Local-only hotspot (Android 8+) or the hidden Wi-Fi AP call. */
    public static boolean isSupported() {
        if (Build.VERSION.SDK_INT >= 26) {
            return true;
        }
        try {
            // Looked up only to test that it exists; without the hidden method there is no hotspot
            // control.
            WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** Any hotspot is on: ours, or one the system reports. */
    public boolean isApEnabled() {
        if (reservation != null) {
            return true;
        }
        try {
            // Hidden API; any reflection failure, a missing method included, reads as off.
            return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(wifiManager);
        } catch (Exception e) {
            return false;
        }
    }

    /** Our own hotspot is up. */
    public boolean isEnabled() {
        return reservation != null;
    }

    public void startLocalAp() {
        // Results come back on the main thread through LocalHotspotCallback.
        wifiManager.startLocalOnlyHotspot(new LocalHotspotCallback(this), new Handler(Looper.getMainLooper()));
    }

    /** Before Android 8: turns Wi-Fi off and the AP on under this SSID; false if the device can't. */
    public boolean enableAp(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;
        // An open network with no key management.
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        // Wi-Fi stays off after this; nothing here turns it back on.
        wifiManager.setWifiEnabled(false);
        return setApEnabled(config, true);
    }

    public void stopAp() {
        if (reservation != null) {
            reservation.close();
            reservation = null;
        } else if (Build.VERSION.SDK_INT < 26) {
            setApEnabled(null, false);
        }
    }

    public WifiConfiguration getApConfiguration() {
        // Our reservation's config first; otherwise the system AP config, or null if reflection
        // fails.
        if (reservation != null) {
            return reservation.getWifiConfiguration();
        }
        try {
            return (WifiConfiguration) WifiManager.class.getMethod("getWifiApConfiguration").invoke(wifiManager);
        } catch (Exception e) {
            return null;
        }
    }

    private boolean setApEnabled(WifiConfiguration config, boolean enabled) {
        try {
            Method method = WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            return (Boolean) method.invoke(wifiManager, config, enabled);
        } catch (Exception e) {
            ShareLog.logError("HotspotControl", "setWifiApEnabled: " + e);
            return false;
        }
    }

    /** Message 100: start the local-only hotspot again (sent after a failure). */
    class RetryHandler extends Handler {
        RetryHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what == 100) {
                startLocalAp();
            }
        }
    }
}
