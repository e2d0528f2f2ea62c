/*
 * Handles the open-Wi-Fi button and reports the click first. When HotspotController reports the AP
 * enabled and isEnabled() false, it only shows a toast. Otherwise it enables Wi-Fi, hides the
 * warning view and reports success.
 */
package com.share.masterkey.android.newui;

import android.net.wifi.WifiManager;
import android.view.View;

import java.util.HashMap;

import com.share.masterkey.android.ui.view.ClickListener;
import app.res.drawable.StringResources;
import app.share.base.core.tools.ToastUtils;
import lib.share.stats.StatsReporter;

/**
 * 打开wifi按钮点击监听
 */

class WifiOpenClickListener extends ClickListener {
    final NewWifiListActivity activity;
    final WifiManager wifiManager;
    final View view;

    WifiOpenClickListener(NewWifiListActivity activity, WifiManager wifiManager, View view) {
        super();
        this.activity = activity;
        this.wifiManager = wifiManager;
        this.view = view;
    }

    @Override
    public void onViewClick(View view) {
        StatsReporter.onEvent("hw_send_wifi_open_cl");
        HashMap<String, String> statsMap = new HashMap<>();
        // The same map goes to both permission events: with wlan 0 for the click, then changed to
        // 1 for the success event.
        statsMap.put("wlan", "0");
        StatsReporter.onEvent("hw_send_perm_cl", statsMap);
        // 热点当前状态是开着的,那时候应该先关掉,
        HotspotController apStatusChecker = HotspotController.getInstance(activity);
        if (apStatusChecker.isApEnabled() && !apStatusChecker.isEnabled()) {
            ToastUtils.showToast(StringResources.new_wifi_open_ap_tip);
        } else {
            // The view hidden next is this.view, the one given at construction, not the clicked
            // view passed in.
            WifiUtils.setWifiEnabled(true);
            // view是警告提示
            this.view.setVisibility(View.GONE);
            StatsReporter.onEvent("hw_send_wifi_open_su");
            statsMap.put("wlan", "1");
            StatsReporter.onEvent("hw_send_perm_su", statsMap);
            ToastUtils.showToast(StringResources.wifi_enabling);
        }
    }
}
