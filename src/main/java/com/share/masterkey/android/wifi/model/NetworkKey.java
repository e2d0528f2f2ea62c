/*
 * Pairs an SSID with a type number as a hash key, turning a null SSID into empty and negative
 * types into 0.
 */
package com.share.masterkey.android.wifi.model;

public class NetworkKey {

    private String ssid;
    private int type;

    public NetworkKey(String ssid, int type) {
        this.ssid = ssid == null ? "" : ssid;
        this.type = type < 0 ? 0 : type;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NetworkKey) {
            NetworkKey networkKey = (NetworkKey)obj;
            return networkKey.ssid.equals(ssid) && networkKey.type == type;
        }
        // Reached only for objects that are not a NetworkKey, so identity comparison yields false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return ssid.hashCode() + type;
    }
}
