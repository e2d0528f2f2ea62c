package common.share.android.app.net;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** SSID of the network the Wi-Fi is connected to, as the system gives it (quoted). */
public class SsidHelper {
    public static String getCurrentSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Quoted, e.g. "\"Home\"". Null when there is no Wi-Fi manager or no connection info.
        return info == null ? null : info.getSSID();
    }
}
