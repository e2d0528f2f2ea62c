/*
 * Runnable that, when run, binds the sender activity to the socket service through
 * bindSocketService.
 */
package com.share.masterkey.android.newui;

class ConnectRunnable implements Runnable {
    final SenderConnectActivity activity;

    ConnectRunnable(SenderConnectActivity senderconnectactivity) {
        activity = senderconnectactivity;
    }

    @Override
    public void run() {
        activity.bindSocketService();
    }
}
