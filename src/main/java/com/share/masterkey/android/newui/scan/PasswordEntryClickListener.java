/*
 * Handles a tap on the scan screen's password entry by opening the Wi-Fi list through the
 * fragment, then reporting a stats event for that tap.
 */
package com.share.masterkey.android.newui.scan;

import android.view.View;

import lib.share.stats.StatsReporter;
import com.share.masterkey.android.ui.view.ClickListener;

/**
 * 密码入口点击事件监听
 */

class PasswordEntryClickListener extends ClickListener {
    final QRCodeScanFragment fragment;

    PasswordEntryClickListener(QRCodeScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View view) {
        fragment.openWifiList();
        StatsReporter.report("hw_send_password_entry_cl");
    }
}
