/*
 * Launch screen that starts AppsFlyer tracking, triggers the advertising-ID upload on a fresh
 * install or a pending report, and then hands off to the main screen through MainLauncher after a
 * delay. It also fires "splash_in" and "splash_out" stats events on every resume and pause.
 */
package com.zennora.fastshare;

import android.os.Bundle;
import android.os.Handler;

import lib.base.check.InstallState;
import core.share.base.app.ui.activity.BaseActivity;
import lib.share.stats.StatsReporter;

import com.appsflyer.AppsFlyerLib;
import com.zennora.daemon.R;

public class SplashActivity extends BaseActivity {
    /**
     * Created at construction on the main thread, so the posted launcher runs on the UI thread.
     */
    private final Handler handler = new Handler();
    private final Runnable launcher = new MainLauncher(this);

    @Override
    public void finish() {
        // Applies the slide transition on every finish, including the one MainLauncher triggers.
        super.finish();
        overridePendingTransition(R.anim.framework_slide_right_enter, R.anim.framework_slide_left_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zennora.fastshare.lite.R.layout.activity_splash);
        AppsFlyerLib.getInstance().startTracking(getApplication());
        // AdIdReporter still checks its own saved flag, so an upload thread starts only while no
        // earlier upload has succeeded.
        if (InstallState.isFreshInstall(this) || InstallState.isPendingReport(this)) {
            AdIdReporter adIdReporter = new AdIdReporter(this);
            adIdReporter.startUpload();
        }
        // After 2000 ms, MainLauncher opens the main screen and finishes this activity, unless
        // the splash is destroyed first (back, or recreated).
        handler.postDelayed(launcher, 2000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(launcher);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsReporter.onEvent("splash_out");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsReporter.onEvent("splash_in");
    }
}
