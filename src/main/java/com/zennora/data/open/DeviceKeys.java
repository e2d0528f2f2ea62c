package com.zennora.data.open;

import android.content.Context;

import com.zennora.openapi.common.permission.PermissionUtils;

/** Bits telling which device values the SDK may read: phone state, coarse location, Wi-Fi state. */
final class DeviceKeys {
    static BitArray getKey(Context context) {
        // Only bits 0 to 2 of the 8 are set here.
        BitArray bits = new BitArray(8);
        bits.set(0, PermissionUtils.checkReadPhoneStatePermissionGranted(context));
        bits.set(1, PermissionUtils.checkCoarseLocationPermissionGranted(context));
        bits.set(2, PermissionUtils.checkWifiStatePermissionGranted(context));
        return bits;
    }
}
