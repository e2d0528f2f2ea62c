package com.share.masterkey.android.main;

import android.content.Intent;
import android.view.View;

import com.share.masterkey.android.permission.PermissionRequestActivity;

/**
 * "Receive": the permission screen checks location, the hotspot and the settings right, then opens the hotspot
 * screen. The buttons stay off until the home screen resumes.
 */
class ReceiveButtonClickListener implements View.OnClickListener {
    final MainView mainView;

    ReceiveButtonClickListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onClick(View view) {
        // Both buttons go off so a double tap cannot open two permission screens; onResume turns
        // them back on.
        mainView.sendButton.setEnabled(false);
        mainView.receiveButton.setEnabled(false);
        Intent intent = new Intent(mainView.context, PermissionRequestActivity.class);
        // The target is named as a string; the permission screen opens it once its checks pass.
        intent.putExtra("target_activity", "com.share.masterkey.android.newui.HotspotCreateActivity");
        intent.putExtra("report_type", 2);
        intent.putExtra("need_location", true);
        intent.putExtra("need_wlan", true);
        intent.putExtra("need_setting", true);
        mainView.context.startActivity(intent);
    }
}
