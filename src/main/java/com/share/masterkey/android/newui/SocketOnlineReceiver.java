/*
 * Reacts to the action.socket.online broadcast by opening NewTransferActivity with type 1 and
 * finishing the hotspot activity. Any other action is ignored.
 */
package com.share.masterkey.android.newui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.share.masterkey.android.transfer.NewTransferActivity;

/***
 * socket连接正式建立后会回调该接收器
 * 将切换到传输界面
 */

class SocketOnlineReceiver extends BroadcastReceiver {
    final HotspotCreateActivity activity;

    SocketOnlineReceiver(HotspotCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action.socket.online".equals(intent.getAction())) {
            // keepService means a repeated broadcast opens the transfer screen only once, while
            // the activity is finished on every matching broadcast.
            if (!activity.keepService) {
                activity.startActivity(new Intent(activity, NewTransferActivity.class)
                        .putExtra("type", 1));
                activity.keepService = true;
            }
            activity.finish();
        }
    }
}
