package app.share.core.android.net;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;

/**
 * Local addresses. The hotspot's fixed addresses are settings (system properties), whose defaults
 * are the values the code names: share.hotspot.subnet, share.hotspot.gateway, share.local.ip.
 */
public class NetworkUtil {

    /** Prefix of addresses inside the hotspot network. */
    public static String getSubnet() {
        return System.getProperty("share.hotspot.subnet", "192.168.43");
    }

    /** The hotspot's own address, used when no local address is found. */
    public static String getDefaultIp() {
        return System.getProperty("share.hotspot.gateway", "192.168.43.1");
    }

    /** The local-address setting when set, else the IPv4 address of the Wi-Fi/AP interface, or null. */
    public static String getLocalIp() throws UnknownHostException {
        String ip = System.getProperty("share.local.ip");
        // A set property wins even when an interface has an address.
        if (ip != null) {
            return ip;
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
                // Only interfaces that are up and named wlan*, ap* or swlan* count.
                if (!ni.isUp() || !(name.startsWith("wlan") || name.startsWith("ap") || name.startsWith("swlan"))) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // The first non-loopback IPv4 address of the first matching interface; IPv6
                    // addresses are skipped.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // Enumeration failures come out as UnknownHostException, the method's only checked
            // exception.
            throw new UnknownHostException(e.getMessage());
        }
        // null when no matching interface has an IPv4 address.
        return null;
    }

    /** The Wi-Fi client address as the system reports it ("0.0.0.0" when not connected). */
    public static String getIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
    }
}
