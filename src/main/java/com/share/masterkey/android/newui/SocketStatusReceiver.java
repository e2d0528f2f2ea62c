/*
 * Reacts to three socket broadcasts for SenderConnectActivity: online opens the transfer screen
 * and closes this one, connect failure shows the failure view, and reconnect retries the access
 * point connection. Any other action is ignored.
 */
package com.share.masterkey.android.newui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.share.masterkey.android.transfer.NewTransferActivity;

import app.log.ShareLog;

class SocketStatusReceiver extends BroadcastReceiver {
    final SenderConnectActivity activity;

    SocketStatusReceiver(SenderConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action.socket.online".equals(intent.getAction())) {
            activity.startActivity(new Intent(activity, NewTransferActivity.class).putExtra("type", 0));
            // isPeerReady and RESULT_OK are set before finish so the caller and the finishing
            // activity see the successful connection.
            activity.isPeerReady = true;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if ("action_connect_failed".equals(intent.getAction())) {
            activity.showConnectFailed();
        } else if ("action_reconnect_ap".equals(intent.getAction())) {
            ShareLog.logDebug("Yuupo", "onReceive: start reconnect ap");
            activity.connectToAp();
        }
    }
}
