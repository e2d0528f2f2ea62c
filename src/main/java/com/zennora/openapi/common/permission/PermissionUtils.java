/*
 * Checks whether this app currently holds a permission; each public method asks about one of
 * coarse location, phone state and Wi-Fi state.
 */
package com.zennora.openapi.common.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    /**
     * True only when the check returns PERMISSION_GRANTED, so a runtime permission that was denied
     * or never requested gives false.
     */
    private static boolean granted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkCoarseLocationPermissionGranted(Context context) {
        return granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean checkReadPhoneStatePermissionGranted(Context context) {
        return granted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean checkWifiStatePermissionGranted(Context context) {
        return granted(context, Manifest.permission.ACCESS_WIFI_STATE);
    }
}
