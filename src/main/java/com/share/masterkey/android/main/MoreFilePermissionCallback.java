package com.share.masterkey.android.main;

/**
 * Storage for picking more files (code 2001): granted opens the file panel, as for "Send".
 */
class MoreFilePermissionCallback extends AddFilePermissionCallback {
    /**
     * Shares every reply with Send's callback; only the request code differs.
     */
    MoreFilePermissionCallback(MainView mainView) {
        super(mainView);
    }
}
