/*
 * Entry screen for inviting others to install the app, offering Bluetooth and hotspot options plus
 * a store link. onCreate sets a title that includes the app label and wires the two options to
 * listeners in this package. It then shows tips driven by config and renders the store URL and its
 * QR code. The Bluetooth dialog is created only when first needed and is kept for reuse.
 */
package com.share.masterkey.android.invite;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.base.config.ConfigManager;
import app.res.LayoutRes;
import app.res.drawable.StringResources;
import app.res.drawable.ViewIds;
import app.icon.AppStatManager;
import core.share.base.app.ui.activity.BaseActivity;
import lib.share.client.app.util.DisplayUtils;
import lib.share.client.app.util.QrEncoder;
import lib.share.stats.StatsReporter;

import com.share.config.InviteConfig;
import com.share.masterkey.android.ui.view.TitleBar;

public class InviteMainActivity extends BaseActivity {
    private BluetoothShareDialog bluetoothDialog;

    private void setupGpUrl() {
        // The link is built from the package name, so package a.b gives a URL ending in
        // details?id=a.b.
        String gpUrl = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
        TextView tvGpUrl = findViewById(ViewIds.tv_invite_main_gp_url);
        tvGpUrl.setText(gpUrl);
        // Tapping the URL text copies this same link.
        tvGpUrl.setOnClickListener(new CopyUrlClickListener(this, gpUrl));

        // The QR code is 116 dp square, converted to pixels for this screen.
        Bitmap bm = QrEncoder.encode(gpUrl, DisplayUtils.dpToPx(this, 116),  DisplayUtils.dpToPx(this, 116));
        ImageView imageView = findViewById(ViewIds.img_invite_main_qr);
        imageView.setImageBitmap(bm);
    }

    final void showBluetoothDialog() {
        // Reusing one dialog keeps its buttons and window settings across shows.
        if (bluetoothDialog == null) {
            bluetoothDialog = new BluetoothShareDialog(this);
        }
        bluetoothDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.invite_main_activity);

        // title
        String title = getString(StringResources.home_invite_text, AppStatManager.getAppLabel(getApplicationInfo()));
        TitleBar titleBar = findViewById(ViewIds.titleBar);
        titleBar.setTitle(title);

        findViewById(ViewIds.tv_invite_main_bt).setOnClickListener(new InviteBluetoothClickListener(this));
        findViewById(ViewIds.tv_invite_main_wlan).setOnClickListener(new InviteWlanClickListener(this));
        updateTips();
        setupGpUrl();

        StatsReporter.report("hw_invite_sh");
    }

    private void updateTips() {
        InviteConfig inviteConfig = ConfigManager.getInstance(this).getConfig(InviteConfig.class);
        // Without a config, or with it disabled, the tips layout keeps whatever visibility the
        // layout gives it.
        if ((inviteConfig != null) && inviteConfig.isEnabled()) {
            findViewById(ViewIds.layout_invite_main_tips).setVisibility(View.VISIBLE);
            TextView tvTips = findViewById(ViewIds.tv_invite_main_tips);
            String shareApk = AppStatManager.getAppLabel(getApplicationInfo());
            // The share-mode name depends on whether the package name starts with
            // "com.zennora.fastshare".
            String shareMode = this.getPackageName().startsWith("com.zennora.fastshare") ? "Wi-Fi Master" : "Fast Share";
            // The tip is formatted with the app label and the share-mode name as its two
            // arguments.
            tvTips.setText(this.getString(StringResources.invite_share_tips, shareApk, shareMode));
        }
    }
}
