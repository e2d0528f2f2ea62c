/*
 * Supplies the device, app and network values the sender needs through the InfoProvider interface.
 * Most getters forward to WKCommon, DeviceUtils, Build or the TimeStamps given at construction.
 * The wkid, language, channel id and IMEI are computed on first use and then kept in fields.
 * buildDeviceJson gathers ids, operator, OS, screen and optional values into a JSON string, and
 * getVersionJson does the same for the device key and app version; both log a failure and return
 * an empty string.
 */
package com.zennora.data.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.zennora.openapi.common.WKCommon;
import com.zennora.openapi.common.permission.PermissionConfig;
import com.zennora.openapi.common.permission.PermissionUtils;
import com.zennora.openapi.common.utils.DeviceUtils;
import com.zennora.openapi.common.utils.IMEIUtil;
import com.zennora.openapi.common.wkid.WKID;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Default device info provider.
 */
public class DeviceInfoProvider implements InfoProvider {

    private String wkid;

    private String channelId;

    private TimeStamps timings;

    private String language;

    private String imei;

    /**
     * Event names returned by getKeywords, filled once by the static block; every instance returns
     * this one shared list.
     */
    private static final List keywords = new ArrayList();

    private Context context;

    /**
     * Constructor.
     * 
     * @param context App context
     * @param timings Object containing different time stamps
     */
    public DeviceInfoProvider(Context context, TimeStamps timings) {
        this.context = context;
        this.timings = timings;
    }

    /**
     * Optional values are added only when present: dcVer and rVer when non-empty, cell id and area
     * code only with coarse location permission, id3 when an app device id was set through
     * DataApi, and dudid when WKCommon has one. On any exception while building, the error is
     * logged and an empty string is returned instead of partial JSON.
     */
    private String buildDeviceJson() {
        String dcVer = Globals.dcVer;
        String rVer = Globals.rVer;

        JSONObject data = new JSONObject();
        try {
            if (!TextUtils.isEmpty(dcVer)) {
                data.put("dcVer", dcVer);
            }

            if (!TextUtils.isEmpty(rVer)) {
                data.put("rVer", rVer);
            }

            data.put("aid", DeviceUtils.getAndroidId(this.context));
            data.put("netOperator", DeviceUtils.getNetOperator(this.context));
            if (PermissionUtils.checkCoarseLocationPermissionGranted(context)) {
                data.put("cid", DeviceUtils.getCellId(this.context));
                data.put("lac", DeviceUtils.getLac(this.context));
            }
            data.put("osVer", Build.VERSION.SDK_INT);
            data.put("os", "android");
            
            if (!TextUtils.isEmpty(OpenConfig.appDeviceId)) {
                data.put("id3", OpenConfig.appDeviceId);
            }
            data.put("screen", DeviceUtils.getScreenResolution(this.context));
            String dudid = WKCommon.getInstance().getDudid();
            if (!TextUtils.isEmpty(dudid)) {
                data.put("dudid", dudid);
            }
            return data.toString();
        } catch (Exception ex) {
            Logger.logError(ex);
        }

        return "";
    }

    @Override
    public final long getSessionStart() {
        // Read from the TimeStamps passed in; the install, active and update time getters below
        // read it the same way.
        return this.timings.sessionStart;
    }

    @Override
    public final String getAesIv() {
        return WKCommon.getInstance().getAesIv();
    }

    @Override
    public final String getAesKey() {
        return WKCommon.getInstance().getAesKey();
    }

    @Override
    public final String getAppId() {
        return WKCommon.getInstance().getAppId();
    }

    @Override
    public final String getLanguage() {
        // Read from the default locale once, so a later locale change is not seen by this
        // instance.
        if (this.language == null) {
            this.language = Locale.getDefault().getLanguage();
        }

        return this.language;
    }

    @Override
    public final String getWkid() {
        // The lock is on the class, so every instance shares it. A null result or a thrown error
        // leaves wkid null and the next call tries again; a non-null id is fetched only once.
        synchronized (DeviceInfoProvider.class) {
            if (this.wkid != null) {
                return this.wkid;
            }
            try {
                this.wkid = WKID.getInstance().get(context);
            } catch (Throwable throwable) {
                Logger.logError(throwable);
            }
        }

        return this.wkid;
    }

    @Override
    public final String getDeviceJson() {
        return buildDeviceJson();
    }

    @Override
    public final String getChannel() {
        return WKCommon.getInstance().getChannel();
    }

    @Override
    public final String getChannelId() {
        if (channelId == null) {
            // The first channel seen is stored under o_c_Id and wins from then on, so a later
            // change to WKCommon's channel does not change this id.
            SharedPreferences prefs = context.getSharedPreferences(
                    "__wk_agent_sdk_chid", Context.MODE_PRIVATE);
            channelId = prefs.getString(
                    "o_c_Id", null);
            
            if (channelId == null) {
                channelId = WKCommon.getInstance().getChannel();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("o_c_Id", channelId);
                editor.apply();
            }
        }
        
        return channelId;
    }

    @Override
    public final String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public final String getModel() {
        return Build.MODEL;
    }

    @Override
    public final String getVersionJson() {
        try {
            JSONObject jsonObj = new JSONObject();
            // ub is the device key as hex text, two uppercase digits per byte as
            // BitArray.toHexString writes them.
            jsonObj.put("ub", DeviceKeys.getKey(context).toHexString());
            jsonObj.put("vc", String.valueOf(DeviceUtils.getVersionCode(context)));
            jsonObj.put("vn", DeviceUtils.getVersionName(context));
            return jsonObj.toString();
        } catch (Throwable e) {
            Logger.logError(e);
        }

        return "";
    }

    @Override
    public final int getVersionCode() {
        return DeviceUtils.getVersionCode(this.context);
    }

    @Override
    public final String getVersionName() {
        return DeviceUtils.getVersionName(this.context);
    }

    @Override
    public final String getResolution() {
        return NetworkUtil.getResolution(this.context);
    }

    @Override
    public final String getWifiSsid() {
        // Both Wi-Fi getters return null without the Wi-Fi state permission or when WifiInfoHolder
        // finds no usable connection.
        if (PermissionUtils.checkWifiStatePermissionGranted(this.context)) {
            WifiInfoHolder wifi = WifiInfoHolder.getCurrentWifi(this.context);
            if (wifi != null) {
                return wifi.ssid;
            }
        }

        return null;
    }

    @Override
    public final String getWifiBssid() {
        if (PermissionUtils.checkWifiStatePermissionGranted(this.context)) {
            WifiInfoHolder wifi = WifiInfoHolder.getCurrentWifi(this.context);
            if (wifi != null) {
                return wifi.bssid;
            }
        }

        return null;
    }

    @Override
    public final String getMac() {
        return DeviceUtils.getMac(this.context, false);
    }

    @Override
    public final String getImei() {
        // Only a non-empty IMEI is cached, so an empty or null result is looked up again on the
        // next call.
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        // PermissionConfig.enforceGetImei picks which of the two IMEIUtil lookups is used.
        if (PermissionConfig.enforceGetImei) {
            imei = IMEIUtil.getImei(this.context);
        } else {
            imei = IMEIUtil.getImeiGently(this.context);
        }

        return imei;
    }

    @Override
    public final List getKeywords() {
        return keywords;
    }

    @Override
    public final long getInstallTime() {
        return this.timings.installTime;
    }

    @Override
    public final long getLastActiveTime() {
        return this.timings.lastActiveTime;
    }

    @Override
    public final long getLastUpdateTime() {
        return this.timings.lastUpdateTime;
    }

    @Override
    public final String getSdkVersion() {
        return "00500201";
    }

    static {
        keywords.add("$active");
        keywords.add("$open");
        keywords.add("$bg_active");
        keywords.add("$new");
        keywords.add("$update");
        keywords.add("$auto_page_s");
        keywords.add("$auto_page_e");
        keywords.add("$page_s");
        keywords.add("$page_e");
    }
}
