/*
 * Shows the about screen with the version name and entries for the privacy policy and terms of
 * service; logo clicks go to EasterEggClickListener. buildDebugInfo assembles a text block from a
 * bundled asset, the version name and two install times.
 */
package com.share.masterkey.android.newui;

import android.os.Bundle;
import android.widget.TextView;

import common.app.env.AppEnv;
import app.res.LayoutRes;
import app.res.drawable.ViewIds;
import lib.share.client.app.util.StringUtils;
import core.share.base.app.ui.activity.BaseActivity;
import app.log.DeviceInfo;
import lib.share.stats.StatsReporter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AboutActivity extends BaseActivity {
    int clickCount;
    long startTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_about);
        StatsReporter.onEvent("hw_inf_visit");
        findViewById(ViewIds.lay_privacy).setOnClickListener(new PrivacyPolicyListener(this));
        findViewById(ViewIds.lay_service).setOnClickListener(new TermsOfServiceListener(this));
        TextView tvVersion = findViewById(ViewIds.tv_version);
        tvVersion.setText(AppEnv.getVersionName());
        findViewById(ViewIds.img_about_logo).setOnClickListener(new EasterEggClickListener(this));
    }

    /**
     * Any failure reading git_fs.info is swallowed, so the result still holds the version and both
     * times. Both times use a fixed yyyy-MM-dd HH:mm:ss pattern.
     */
    final String buildDebugInfo() {
        StringBuilder info = new StringBuilder();
        try {
            info.append(StringUtils.readStream(getAssets().open("git_fs.info")));
            info.append("\n");
        } catch (Throwable ignore) {
        }
        info.append("\nVersion: ").append(AppEnv.getVersionName()).append("\n");
        // Labelled Install but formatted from getUpdateTime, while First below comes from
        // getInstallTime.
        info.append("Install: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA).format(new Date(DeviceInfo.getUpdateTime())));
        info.append("\nFirst: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA).format(new Date(DeviceInfo.getInstallTime())));
        return info.toString();
    }
}
