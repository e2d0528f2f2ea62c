package com.zennora.openapi.common;

import android.app.Application;
import android.text.TextUtils;

import com.zennora.openapi.common.data.DataAgent;

/**
 * Values shared by the SDK modules, set once by WKConfig.build. The app key is the AES key of the
 * SDK's encryption; the IV is set by the app (StatsReporter.init).
 */
public class WKCommon {
    /**
     * One shared instance. Its fields are plain, not volatile.
     */
    private static final WKCommon INSTANCE = new WKCommon();
    private Application application;
    private String appId;
    private String appKey;
    private String channel;
    private String aesIv;
    private String dudid;
    private boolean overSea;
    private boolean defensive;
    private boolean miniSec;

    public static WKCommon getInstance() {
        return INSTANCE;
    }

    /** Returns false, keeping nothing, when the application, app id or app key is missing. */
    public boolean init(Application application, String appId, String appKey, String channel,
            String oaid, String httpDnsId, DataAgent dataAgent) {
        // Checked before any assignment, so a failed init leaves earlier values in place.
        if (application == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return false;
        }
        this.application = application;
        this.appId = appId;
        this.appKey = appKey;
        // The channel may be null or empty. It is not checked.
        this.channel = channel;
        return true;
    }

    public Application getApplication() {
        return application;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The app key, used as the AES key.
     */
    public String getAesKey() {
        return appKey;
    }

    /**
     * Null until setAesIv() is called.
     */
    public String getAesIv() {
        return aesIv;
    }

    public void setAesIv(String aesIv) {
        this.aesIv = aesIv;
    }

    /** Device id of the UDID SDK; none is present, so it stays null. */
    public String getDudid() {
        return dudid;
    }

    /**
     * False until setOverSea(true).
     */
    public boolean isOverSea() {
        return overSea;
    }

    public void setOverSea(boolean overSea) {
        this.overSea = overSea;
    }

    public void setDefensive(boolean defensive) {
        this.defensive = defensive;
    }

    public void setMiniSec(boolean miniSec) {
        this.miniSec = miniSec;
    }
}
