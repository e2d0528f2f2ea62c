package com.share.masterkey.android.main;

import android.Manifest;

import com.share.masterkey.android.permission.PermissionCallback;

import java.util.List;

/**
 * Storage at start (code 2003): granted loads both history lists; denied asks again while the system would still
 * prompt (its rationale is due), else the helper's settings dialog is the way on.
 */
class ResendPermissionCallback implements PermissionCallback {
    final MainView mainView;

    ResendPermissionCallback(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onRequestCancelled(int requestCode) {
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> permissions) {
        if (mainView.permission2003.rationaleDue(permissions)) {
            mainView.permission2003.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> permissions) {
        SocketOnlineReceiver.reloadRecords(mainView);
    }
}
