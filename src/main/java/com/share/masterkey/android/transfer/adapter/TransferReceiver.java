/*
 * Passes every broadcast it receives to the owning TransferFragment's handleBroadcast, which
 * filters by action. The fragment registers it in onCreate and unregisters it in onDestroy.
 */
package com.share.masterkey.android.transfer.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TransferReceiver extends BroadcastReceiver {

    final TransferFragment fragment;

    TransferReceiver(TransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.handleBroadcast(context, intent);
    }
}
