package com.share.masterkey.android.main;

import com.share.masterkey.android.permission.PermissionCallback;

import java.util.List;

/**
 * Storage for picking more files (code 2001): granted opens the file panel.
 */
class MoreFilePermissionCallback implements PermissionCallback {
    final MainView mainView;

    MoreFilePermissionCallback(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onRequestCancelled(int requestCode) {
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> permissions) {
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> permissions) {
        mainView.initFileSelectPanel();
        mainView.fileSelectPanel.show();
    }
}
