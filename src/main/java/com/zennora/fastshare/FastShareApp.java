/*
 * Application class that wires up keep-alive daemons, stats, crash reporting, attribution and
 * locale handling. attachBaseContext attaches a DaemonClient configured with a persistent process
 * and an assistant process before onCreate runs. onCreate initializes tracking and stats in every
 * process, but creates the share configs, analytics, cache manager and session manager only in the
 * process whose name equals the package name. onTerminate releases the cache and session managers
 * only when they exist.
 */
package com.zennora.fastshare;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import common.app.env.AppEnv;
import lib.app.core.AppHolder;
import lib.app.core.LanguageSettings;
import lib.app.core.SessionManager;
import lib.app.core.analytics.AnalyticsManager;
import lib.app.core.cache.CacheManager;
import lib.app.track.EventTracker;
import app.util.ErrorReporter;
import app.res.drawable.ShareApplication;
import lib.share.stats.StatsReporter;
import sdk.crash.android.core.CrashSdk;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.lantern.daemon.doubleprocess.AssistantReceiver;
import com.lantern.daemon.doubleprocess.AssistantService;
import com.lantern.daemon.doubleprocess.DaemonClient;
import com.lantern.daemon.doubleprocess.DaemonConfig;
import com.lantern.daemon.doubleprocess.PersistentReceiver;
import com.zennora.connect.service.MsgService;
import com.zennora.daemon.DaemonUtils;
import com.zennora.fastshare.persistent.PersistentService;

public class FastShareApp extends AppHolder {

    private SessionManager sessionManager;
    private CacheManager cacheManager;
    private String mainProcessName;
    private DaemonClient daemonHelper;

    /**
     * Pairs each daemon process name with the service and receiver that run in it; the third
     * config entry is passed as null.
     */
    private DaemonConfig createDaemonConfig() {
        DaemonConfig.ProcessConfig persistent = new DaemonConfig.ProcessConfig("com.snda.wifilocating:persistent"
                , PersistentService.class.getCanonicalName()
                , PersistentReceiver.class.getCanonicalName());

        DaemonConfig.ProcessConfig assistant = new DaemonConfig.ProcessConfig("com.snda.wifilocating:assistant"
                , AssistantService.class.getCanonicalName()
                , AssistantReceiver.class.getCanonicalName());
        return new DaemonConfig(persistent, assistant, null);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext with the base context, so the daemon is attached in every
        // process the app starts, before onCreate.
        daemonHelper = new DaemonClient(createDaemonConfig());
        daemonHelper.attach(base);
    }

    @Override
    public void onCreate() {
        tag = "FastShareApp";
        super.onCreate();

        ApplicationHooks.initCore(this);
        ApplicationHooks.initOnCreate(this);

        EventTracker.init(this);
        StatsReporter.init(this
                , "YOUR_APP_ID", "YOUR_APP_KEY"
                , "YOUR_APP_IV", "YOUR_APP_SECRET"
                , AppEnv.getChannel(this));
        CrashSdk.init(this, new Crashlytics());

        initAppsFlyer();

        registerLocaleReceiver();

        // The inherited processName is compared with the package name so that this block runs only
        // in the main process; the ":persistent" and ":assistant" processes skip it.
        mainProcessName = ShareApplication.getAppContext().getPackageName();
        ErrorReporter.info("process:" + processName);
        if (mainProcessName.equals(processName)) {
            ShareApplication.initShareConfigs();
            initAnalytics();
            cacheManager = CacheManager.create(ShareApplication.getAppContext());
            sessionManager = new SessionManager(getApplicationContext());
        }

        // Registered in every process, after the main-process block.
        MsgService.setCallback(new KeepAliveCallback(this));
        DaemonUtils.start(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Null checks cover processes where onCreate never created these managers.
        if (cacheManager != null) {
            cacheManager.release();
        }
        if (sessionManager != null) {
            sessionManager.release();
        }
    }

    private void initAppsFlyer() {
        AppsFlyerConversionListener listener = new AttributionListener(this);
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", listener, this);
    }

    private void initAnalytics() {
        AnalyticsManager.with(ShareApplication.getAppContext()).start();
    }

    private void registerLocaleReceiver() {
        // From Android O the locale is applied to this context through setAppLocale; older
        // versions go through updateAppLocale on the application context. The receiver registered
        // below reapplies the saved language whenever the system locale changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocaleUtils.setAppLocale(this, LanguageSettings.getLanguage(this));
        } else {
            LocaleUtils.updateAppLocale(this, LanguageSettings.getLanguage(this));
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(new LocaleChangeReceiver(this), intentFilter);
    }

}
