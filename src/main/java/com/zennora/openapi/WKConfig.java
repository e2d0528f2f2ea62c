/*
 * Single entry point that sets up the shared WKCommon and then starts several optional SDKs by
 * reflection. build creates the singleton once, giving WKCommon a DataAgent that forwards
 * analytics calls to WKData. The static init builds and then calls the instance init, which runs
 * at most once. It calls each SDK class's static no-argument init in a fixed order, skipping
 * classes that are not on the classpath. Finally it starts a background thread for one further
 * init and a version check. The setters forward to WKCommon and return this for chaining.
 */
package com.zennora.openapi;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.zennora.data.open.WKData;
import com.zennora.openapi.common.WKCommon;
import com.zennora.openapi.common.data.DataAgent;
import com.zennora.openapi.common.utils.VersionUtils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  1、接入sdk需要在application里面进行初始化WKConfig
 *  2、WKConfig采用外观模式，简化初始化流程，内部按一定的顺序初始化各个sdk
 */
public class WKConfig {

    /**
     * Set only after WKCommon initializes successfully; later build calls return it and ignore
     * their arguments.
     */
    private static WKConfig instance;
    private final WKCommon common;
    /**
     * getAndSet makes the instance init run once, even when called from several threads.
     */
    private AtomicBoolean mIsInit = new AtomicBoolean(false);

    private WKConfig(WKCommon common) {
        this.common = common;
    }

    public static synchronized WKConfig build(Application application, String appId, String appKey,
            String channel, String oaid, String httpDnsId) {
        // A second call, even with a different appId, returns the first instance unchanged.
        if (instance != null) {
            return instance;
        }
        WKCommon wkCommon = WKCommon.getInstance();
        // Each DataAgent callback forwards to the WKData static method of the same name with the
        // same arguments.
        boolean init = wkCommon.init(application, appId, appKey, channel, oaid, httpDnsId, new DataAgent() {
            @Override
            public void onEvent(String event) {
                WKData.onEvent(event);
            }

            @Override
            public void onPageEnd(String event) {
                WKData.onPageEnd(event);
            }

            @Override
            public void onPageStart(String event) {
                WKData.onPageStart(event);
            }

            @Override
            public void onEvent(String event, Map<String, String> params) {
                WKData.onEvent(event, params);
            }

            @Override
            public void onEvent(String event, Map<String, String> params, long duration) {
                WKData.onEvent(event, params, duration);
            }
        });

        // On failure the instance stays null, so a later build call tries WKCommon init again.
        if (init)
            instance = new WKConfig(wkCommon);
        else
            throw new IllegalArgumentException(
                    "WKConfig.build failed, make sure all argument are correct!!!");
        return instance;
    }

    /**
     * 初始化各个sdk
     *
     * @param application 全局的application
     * @param appId       应用标识
     * @param appKey      应用密钥
     * @param channel     应用渠道名
     * @param oaid        oaid
     * @param httpDnsId   httpDns_id
     */
    public static synchronized void init(Application application, String appId, String appKey,
            String channel, String oaid, String httpDnsId) {
        build(application, appId, appKey, channel, oaid, httpDnsId).init();
    }

    /**
     * 设置是否防守
     *
     * @param defensive 是否防守
     */
    public WKConfig setDefensive(boolean defensive) {
        // These setters forward to WKCommon and return this, so calls can be chained on the
        // instance from build.
        common.setDefensive(defensive);
        return this;
    }

    /**
     * 设置是否精简
     *
     * @param isMini true：精简 false:不精简
     */
    public WKConfig setMiniSec(boolean isMini) {
        common.setMiniSec(isMini);
        return this;
    }

    /**
     * 设置是否是海外版
     *
     * @param oversea true：海外版 false:国内版
     */
    public WKConfig setOverSea(boolean oversea) {
        common.setOverSea(oversea);
        return this;
    }

    /**
     * Runs off the caller's thread; every failure is swallowed or only logged.
     */
    private void initAsync() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 初始化Adios
                        Class<?> adios = Class.forName("com.zennora.open.adios.WKAdios");
                        if (adios != null) {
                            // The target must be a static init(Context, String); it is invoked
                            // with a null receiver and given the application context and the
                            // channel held by WKCommon.
                            Method method = adios.getDeclaredMethod("init", Context.class,
                                    String.class);
                            if (method != null) {
                                method.setAccessible(true);

                                WKCommon wkCommon = WKCommon.getInstance();
                                method.invoke(null, wkCommon.getApplication().getApplicationContext(),
                                        wkCommon.getChannel());
                            }
                        }
                    } catch (ClassNotFoundException ignored) {
                    } catch (Throwable t) {
                        try {
                            Log.e("WKConfig", "WKAdios init error", t);
                        } catch (Throwable logError) {
                            // If even logging throws, the thread returns and the version check
                            // below does not run.
                            return;
                        }
                    }

                    // The version check runs whether or not the reflective init above succeeded.
                    try {
                        // 检查SDK版本
                        VersionUtils.checkSDKVersion(
                                WKConfig.this.common.getApplication().getApplicationContext(),
                                getSdkVersion());
                    } catch (Throwable t) {
                    }

                }
            }).start();
        } catch (Throwable t) {
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void initSDK(String className) {
        try {
            Class sdkClass = Class.forName(className);
            if (sdkClass == null) {
                return;
            }
            Method method = sdkClass.getDeclaredMethod("init");
            if (method == null) {
                return;
            }
            method.setAccessible(true);
            method.invoke(null);
        } catch (ClassNotFoundException ignored) {
        } catch (Throwable t) {
            Log.e("WKConfig", className + " init error", t);
        }
    }

    public void init() {
        // The first call sees false and continues; every later call returns at once.
        if (mIsInit.getAndSet(true)) {
            return;
        }

        // 初始化崩溃采集SDK
        initSDK("com.zennora.open.crash.WKCrash");

        // 初始化打点统计SDK
        initSDK("com.zennora.data.open.WKData");

        // 根据meta-data判断是否开启消息推送
        boolean enablePush = true;
        // Push starts unless the meta-data key, named after the push class, is false; a null
        // bundle, a missing key or a failed lookup leaves it enabled.
        try {
            Context context = WKCommon.getInstance().getApplication().getApplicationContext();
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                enablePush = bundle.getBoolean("com.lantern.push.Push", true);
            }
        } catch (Throwable e) {
        }

        if (enablePush) {
            // 初始化消息推送SDK
            initSDK("com.lantern.push.Push");
        }

        // 初始化登录SDK
        initSDK("com.lantern.auth.openapi.WkLogin");

        // 初始化支付SDK
        initSDK("com.lantern.auth.openapi.WkPay");

        // 初始化版本更新SDK
        initSDK("com.lantern.sdk.upgrade.openapi.WKUpgrade");

        // 初始化新版支付SDK
        initSDK("com.zennora.open.xpay.WKXPay");

        // 初始化UDID SDK
        initSDK("com.zennora.open.udid.WKUdidAio");

        // 初始化安全SDK
        initSDK("com.zennora.open.sec.WKSecOpen");

        // Started only after every synchronous SDK init above has returned.
        initAsync();

    }

    /**
     * 获取当前sdk版本
     */
    @SuppressWarnings("SameReturnValue")
    public static String getSdkVersion() {
        // Passed to VersionUtils.checkSDKVersion by the background thread in initAsync.
        return "2.6.7";
    }

}
