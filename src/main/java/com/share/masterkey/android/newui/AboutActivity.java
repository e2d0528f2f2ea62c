package com.share.masterkey.android.newui;

import android.os.Bundle;
import android.widget.TextView;

import core.common.env.AppInfo;
import core.share.base.app.LayoutIds;
import app.res.drawable.ViewIds;
import core.share.base.app.tools.StringUtils;
import core.share.base.app.ui.activity.BaseActivity;
import app.log.DeviceInfo;
import core.share.stats.StatsReporter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AboutActivity extends BaseActivity {
    int clickCount;
    long startTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_about);
        StatsReporter.onEvent("hw_inf_visit");
        findViewById(ViewIds.lay_privacy).setOnClickListener(new PrivacyClickListener(this));
        findViewById(ViewIds.lay_service).setOnClickListener(new ServiceClickListener(this));
        TextView tvVersion = findViewById(ViewIds.tv_version);
        tvVersion.setText(AppInfo.getVersionName());
        findViewById(ViewIds.img_about_logo).setOnClickListener(new LogoClickListener(this));
    }

    /**
     * The asset text is optional: any failure reading it is swallowed and the version and install
     * times still follow.
     */
    final String buildDebugInfo() {
        StringBuilder info = new StringBuilder();
        try {
            info.append(StringUtils.readToString(getAssets().open("git_fs.info")));
            info.append("\n");
        } catch (Throwable ignore) {
        }
        info.append("\nVersion: ").append(AppInfo.getVersionName()).append("\n");
        // Dates use a fixed 24-hour pattern and Locale.CHINA, not the device locale.
        info.append("Install: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA).format(new Date(DeviceInfo.getUpdateTime())));
        info.append("\nFirst: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA).format(new Date(AppInfo.getFirstInstallTime())));
        return info.toString();
    }
}
