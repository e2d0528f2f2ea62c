package com.share.masterkey.android.main;

import com.share.masterkey.android.permission.PermissionCallback;

import java.util.List;

/**
 * Storage for "Send" (code 2002): granted opens the file panel; whatever the answer, the home screen's buttons work
 * again (the panel covers them while it shows).
 */
class AddFilePermissionCallback implements PermissionCallback {
    final MainView mainView;

    AddFilePermissionCallback(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onRequestCancelled(int requestCode) {
        // A cancelled request still re-enables the buttons that Send turned off.
        mainView.enableButtons();
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> permissions) {
        mainView.enableButtons();
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> permissions) {
        // initFileSelectPanel runs first so that fileSelectPanel is set when show() is called.
        mainView.initFileSelectPanel();
        mainView.fileSelectPanel.show();
        mainView.enableButtons();
    }
}
