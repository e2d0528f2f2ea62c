package com.zennora.data.open;

import android.content.Context;
import android.net.Uri;

/** Uri of the event config table served by ConfigProvider. */
final class UriProvider {
    static Uri getConfigUri(Context context) {
        // The authority is the package name plus ".wkdata.config", so it differs per host app.
        return Uri.parse("content://" + context.getPackageName() + ".wkdata.config/config_data");
    }
}
