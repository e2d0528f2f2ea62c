/*
 * Invite screen that turns on a Wi-Fi hotspot so a nearby device can download this app from a
 * local web server. onCreate binds the views and starts the hotspot through HotspotHelper.
 * HotspotCallback then runs ServerStartTask in the background, which calls waitForServerIp, stores
 * the started server here and posts HotspotInfoUpdater to fill the views. Back and title-bar back
 * both open one shared exit dialog.
 */
package com.share.masterkey.android.invite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutRes;
import app.res.drawable.StringResources;
import app.res.drawable.ViewIds;
import app.share.core.android.net.NetworkUtil;
import core.share.base.app.ui.activity.BaseActivity;
import lib.share.client.app.util.DisplayUtils;
import lib.share.client.app.util.QrEncoder;
import lib.share.stats.StatsReporter;

import com.share.masterkey.android.newui.HotspotHelper;
import com.share.masterkey.android.ui.view.DisconnectDialog;
import com.share.masterkey.android.ui.view.TitleBar;

import java.net.UnknownHostException;

public class InviteByHotSpotActivity extends BaseActivity {
    /**
     * These view fields are package-visible so HotspotInfoUpdater can fill them on the main
     * thread.
     */
    TextView ssidView;
    ImageView qrCodeView;
    TextView urlView;
    TextView passwordView;

    private HotspotHelper hotSpotHelper;
    /**
     * Set by ServerStartTask from a background thread; null until that task runs.
     */
    InviteFileServer server;

    DisconnectDialog exitDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hotSpotHelper.onTetherResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.invite_by_hot_spot);
        ssidView = findViewById(ViewIds.tv_invite_wlan_ssid);
        passwordView = findViewById(ViewIds.tv_invite_wlan_pwd);
        qrCodeView = findViewById(ViewIds.img_invite_wlan_qr_code);
        urlView = findViewById(ViewIds.tv_invite_wlan_website);
        TitleBar titleBar = findViewById(ViewIds.titleBar);
        titleBar.setBackClickListener(new BackClickListener(this));
        hotSpotHelper = new HotspotHelper();
        hotSpotHelper.attach(this, new HotspotCallback(this));
        hotSpotHelper.startHotspot();
        StatsReporter.report("hw_invite_wlan_sh");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The server is null if the background task never ran, so that exception is swallowed
        // along with any failure to stop.
        try {
            server.stop();
        } catch (Throwable ignore) {}
        stopHotspot();
    }

    /**
     * Blocks the calling thread, so it must run off the main thread; it checks up to six times,
     * 600 ms apart (about 3.6 s at most), for a local IP in the hotspot subnet, and otherwise
     * returns the default IP.
     */
    final String waitForServerIp() {
        String ip = null;
        // wait until the hotspot address (192.168.43.x) is available, falling back to the default one
        for (int i = 0; i <= 5; i++) {
            SystemClock.sleep(600);
            try {
                ip = NetworkUtil.getLocalIp();
            } catch (UnknownHostException e) {
                // A failed lookup leaves ip as it was, and the loop tries again.
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(ip) || !ip.startsWith(NetworkUtil.getSubnet())) {
                continue;
            }
            break;
        }

        // Reached after a matching address or after the last try; an address that is still empty
        // or outside the subnet is replaced.
        if (TextUtils.isEmpty(ip) || !ip.startsWith(NetworkUtil.getSubnet())) {
            ip = NetworkUtil.getDefaultIp();
        }
        return ip;
    }

    /**
     * Nulling the helper means that when both the disconnect button and onDestroy call this, the
     * hotspot is stopped just once.
     */
    final void stopHotspot() {
        try {
            if (hotSpotHelper != null) {
                hotSpotHelper.stopHotspot(true);
                hotSpotHelper = null;
            }
        } catch (Throwable ignore) {}
    }

    final void showExitDialog() {
        // The dialog is built once and reused on later back presses.
        if (exitDialog == null) {
            exitDialog = new DisconnectDialog(this);
            exitDialog.setNegativeButton(StringResources.cancel, new ExitDialogCancelListener(this));
            exitDialog.setPositiveButton(StringResources.disconnect_btn, new ExitDialogDisconnectListener(this));
        }
        exitDialog.show();
    }

    final Bitmap createQrBitmap(String content) {
        return QrEncoder.encode(content, DisplayUtils.dpToPx(this, 120), DisplayUtils.dpToPx(this, 120));
    }
}
