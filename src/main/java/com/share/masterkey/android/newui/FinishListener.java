/*
 * Bluetooth finish callback that responds by binding the sender activity to the socket service, so
 * the binding happens only after the Bluetooth step reports it is done.
 */
package com.share.masterkey.android.newui;

import app.bluetooth.BluetoothAssist;

class FinishListener implements BluetoothAssist.OnFinishListener {
    final SenderConnectActivity activity;

    FinishListener(SenderConnectActivity senderconnectactivity) {
        activity = senderconnectactivity;
    }

    @Override
    public void onFinish() {
        activity.bindSocketService();
    }
}
