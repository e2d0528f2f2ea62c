package com.share.masterkey.android.main;

import android.content.Intent;

import com.share.masterkey.android.permission.PermissionRequestActivity;
import com.share.masterkey.android.select.FileSelectPanel;

/**
 * The file panel's "send": the picked files stay selected while the permission screen checks location and Wi-Fi and
 * then opens the scan for the receiver's hotspot.
 */
class SelectPanelCallback implements FileSelectPanel.HideCallback {
    final MainView mainView;

    SelectPanelCallback(MainView mainView) {
        this.mainView = mainView;
    }

    /**
     * Hiding the panel leads on to sending; the selection is kept so the transfer screen can ask
     * for it later.
     */
    @Override
    public void onHide() {
        Intent intent = new Intent(mainView.context, PermissionRequestActivity.class);
        intent.putExtra("target_activity", "com.share.masterkey.android.newui.NewWifiScanActivity");
        // report_type 1 is sending; Receive uses 2.
        intent.putExtra("report_type", 1);
        intent.putExtra("need_location", true);
        intent.putExtra("need_wifi", true);
        mainView.context.startActivity(intent);
    }
}
