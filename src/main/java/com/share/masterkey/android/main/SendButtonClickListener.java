package com.share.masterkey.android.main;

import android.view.View;

/**
 * "Send": asks for storage (code 2002); the grant opens the file panel. The buttons stay off until storage is answered
 * (AddFilePermissionCallback) or the home screen resumes.
 */
class SendButtonClickListener implements View.OnClickListener {
    final MainView mainView;

    SendButtonClickListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onClick(View view) {
        // The buttons go off before the request, which may answer at once when storage is already
        // granted.
        mainView.sendButton.setEnabled(false);
        mainView.receiveButton.setEnabled(false);
        mainView.requestAddFilePermission();
    }
}
