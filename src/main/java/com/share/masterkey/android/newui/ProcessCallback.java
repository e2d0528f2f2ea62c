/*
 * Result callback for the sender screen's connection process: status 1 needs no action; 0 and 2
 * wait one second on the calling thread and then show the failure screen; any other code is
 * reported as an error and leaves the screen unchanged.
 */
package com.share.masterkey.android.newui;

import android.os.SystemClock;

import app.util.ErrorReporter;
import app.base.util.ResultCallback;

class ProcessCallback implements ResultCallback {
    final SenderConnectActivity activity;

    ProcessCallback(SenderConnectActivity senderconnectactivity) {
        activity = senderconnectactivity;
    }

    @Override
    public void onResult(int statusCode, String message, Object result) {
        switch (statusCode) {
            case 1:
                break;

            case 0:
            case 2:
                SystemClock.sleep(1000L);
                activity.showConnectFailed();
                break;

            default:
                ErrorReporter.report("bluefox101:process");
                break;
        }
    }
}
