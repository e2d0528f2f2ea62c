/*
 * Once permission is granted, opens QRCodeScanActivity for a result; denial and cancellation do
 * nothing, so the user stays on the scan screen.
 */
package com.share.masterkey.android.newui;

import android.content.Intent;

import com.share.masterkey.android.newui.scan.QRCodeScanActivity;
import com.share.masterkey.android.permission.PermissionCallback;

import java.util.List;

class QrPermissionCallback implements PermissionCallback {
    final NewWifiScanActivity activity;

    QrPermissionCallback(NewWifiScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> deniedPermissions) {
        Intent intent = new Intent(activity, QRCodeScanActivity.class);
        // The activity must check result code 3231 in onActivityResult to receive the scan result.
        activity.startActivityForResult(intent, 3231);
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> deniedPermissions) {
    }

    @Override
    public void onRequestCancelled(int requestCode) {
    }
}
