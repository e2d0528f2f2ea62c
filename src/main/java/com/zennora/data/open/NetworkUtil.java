/*
 * Returns the screen resolution string that DeviceUtils gives for the context.
 */
package com.zennora.data.open;

import android.content.Context;

import com.zennora.openapi.common.utils.DeviceUtils;

final class NetworkUtil {
    static String getResolution(Context context) {
        return DeviceUtils.getScreenResolution(context);
    }
}
