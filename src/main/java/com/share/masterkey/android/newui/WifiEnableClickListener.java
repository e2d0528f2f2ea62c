/*
 * On click, turns Wi-Fi on and hides the given prompt view, unless the hotspot is enabled while
 * Wi-Fi is off, in which case it only shows a tip toast.
 */
package com.share.masterkey.android.newui;

import android.net.wifi.WifiManager;
import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

import app.res.drawable.StringResources;
import app.share.base.core.tools.ToastUtils;

class WifiEnableClickListener extends ClickListener {
    final NewWifiScanActivity activity;
    final WifiManager wifiManager;
    final View view;

    WifiEnableClickListener(NewWifiScanActivity activity,
                            WifiManager wifiManager, View view) {
        this.activity = activity;
        this.wifiManager = wifiManager;
        this.view = view;

    }

    @Override
    public void onViewClick(View v) {
        HotspotController controller = HotspotController.getInstance(activity);
        // With the access point running and Wi-Fi off, turning Wi-Fi on is skipped and nothing is
        // hidden.
        if(controller.isApEnabled() && !controller.isEnabled()) {
            ToastUtils.showToast(StringResources.new_wifi_open_ap_tip);
            return;
        }
        WifiUtils.setWifiEnabled(true);
        // Hides the view passed to the constructor, not the clicked view v.
        view.setVisibility(View.GONE);
        ToastUtils.showToast(StringResources.wifi_enabling);
    }
}
