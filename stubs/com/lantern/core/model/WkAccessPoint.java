/*
 * Stand-in for the maker's Wi-Fi access point model (com.lantern.core.model.WkAccessPoint), which is not
 * published anywhere reachable. Only the members this app calls: SSID, BSSID, security (0 open, 1 WEP, 2 PSK,
 * 3 EAP), signal level (RSSI, Integer.MAX_VALUE = unknown), parcelable so it can ride in an Intent.
 */
package com.lantern.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WkAccessPoint implements Parcelable {
    public String ssid;
    protected String bssid;
    protected int security;
    protected int signalLevel = Integer.MAX_VALUE;

    public WkAccessPoint() {
    }

    public WkAccessPoint(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }

    public WkAccessPoint(WkAccessPoint other) {
        this(other.ssid, other.bssid);
        security = other.security;
        signalLevel = other.signalLevel;
    }

    public String getSsid() {
        return ssid;
    }

    public int getSecurity() {
        return security;
    }

    public boolean needsPassword() {
        return security != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(bssid);
        dest.writeInt(security);
        dest.writeInt(signalLevel);
    }

    public static final Creator<WkAccessPoint> CREATOR = new Creator<WkAccessPoint>() {
        @Override
        public WkAccessPoint createFromParcel(Parcel in) {
            WkAccessPoint ap = new WkAccessPoint(in.readString(), in.readString());
            ap.security = in.readInt();
            ap.signalLevel = in.readInt();
            return ap;
        }

        @Override
        public WkAccessPoint[] newArray(int size) {
            return new WkAccessPoint[size];
        }
    };
}
