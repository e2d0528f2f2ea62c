/*
 * Logs a throwable at error level under tag WkLog, using its string form as the message.
 */
package com.zennora.openapi.common.log;

import android.util.Log;

public class WkLog {
    public static void e(Throwable t) {
        Log.e("WkLog", String.valueOf(t), t);
    }
}
