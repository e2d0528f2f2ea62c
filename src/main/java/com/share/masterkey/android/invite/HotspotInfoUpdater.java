package com.share.masterkey.android.invite;

import android.text.TextUtils;
import android.view.View;

import app.res.drawable.ViewIds;

/**
 * Runnable posted by ServerStartTask once the server port is known; it fills the invite screen
 * with the hotspot name, the optional password, the server URL and its QR code, and hides the
 * loading layout.
 */
class HotspotInfoUpdater implements Runnable {
    final ServerStartTask task;
    final String ip;
    final int port;

    HotspotInfoUpdater(ServerStartTask task, String ip, int port) {
        this.task = task;
        this.ip = ip;
        this.port = port;
    }

    @Override
    public void run() {
        // The server task may finish after the user has left, so nothing is touched on a destroyed
        // activity.
        if (task.callback.activity.isDestroyed()) {
            return;
        }

        task.callback.activity.ssidView.setText(task.ssid);
        // A hotspot with no password hides the password row entirely.
        if (TextUtils.isEmpty(task.password)) {
            task.callback.activity.findViewById(ViewIds.layout_invite_hot_spot_pwd).setVisibility(View.GONE);
        } else {
            task.callback.activity.findViewById(ViewIds.layout_invite_hot_spot_pwd).setVisibility(View.VISIBLE);
            task.callback.activity.passwordView.setText(task.password);
        }
        task.callback.activity.findViewById(ViewIds.layout_invite_hot_spot_loading).setVisibility(View.GONE);
        String url = "http://" + ip + ":" + port;
        task.callback.activity.urlView.setText(url);
        task.callback.activity.qrCodeView.setImageBitmap(task.callback.activity.createQrBitmap(url));
    }
}
