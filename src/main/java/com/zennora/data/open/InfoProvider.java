/*
 * Supplies the app, device and key values that a batch sender reads. The sender in this package
 * uses the app, channel, language, device, version and SDK fields, along with the AES key and IV
 * used to encrypt each batch.
 */
package com.zennora.data.open;

import java.util.List;

/** Device, app and key values that go with every batch the sender posts. */
interface InfoProvider {
    long getSessionStart();

    String getAesIv();

    String getAesKey();

    String getAppId();

    String getLanguage();

    String getWkid();

    String getDeviceJson();

    String getChannel();

    String getChannelId();

    String getManufacturer();

    String getModel();

    String getVersionJson();

    int getVersionCode();

    String getVersionName();

    String getResolution();

    String getWifiSsid();

    String getWifiBssid();

    String getMac();

    String getImei();

    List getKeywords();

    long getInstallTime();

    long getLastActiveTime();

    long getLastUpdateTime();

    String getSdkVersion();
}
