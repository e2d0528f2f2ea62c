package com.share.masterkey.android.main;

import android.Manifest;

import com.share.masterkey.android.permission.PermissionCallback;

import java.util.List;

/**
 * Storage at start (code 2003): granted loads both history lists; denied asks again while the system would still
 * prompt (its rationale is due), else the helper's settings dialog is the way on.
 */
class HistoryPermissionCallback implements PermissionCallback {
    final MainView mainView;

    HistoryPermissionCallback(MainView mainView) {
        this.mainView = mainView;
    }

    /**
     * A cancelled request is left alone; the lists stay unloaded until a later grant.
     */
    @Override
    public void onRequestCancelled(int requestCode) {
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> permissions) {
        // Asks again only while the system would still show a rationale; otherwise
        // PermissionHelper has already offered its settings dialog.
        if (mainView.historyPermission.rationaleDue(permissions)) {
            mainView.historyPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> permissions) {
        HomeBroadcastReceiver.reloadRecords(mainView);
    }
}
