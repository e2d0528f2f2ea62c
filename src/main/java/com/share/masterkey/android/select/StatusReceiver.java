/*
 * Receives the "action.update.select_status" broadcast that FileSelectPanel.init registers it for.
 * When the intent has a "type" extra, it reports a "hw_select_file_select" event with that type
 * and the panel's state and role. For every intent with that action, it refreshes the panel's send
 * button.
 */
package com.share.masterkey.android.select;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import lib.share.stats.StatsReporter;

import java.util.HashMap;

class StatusReceiver extends BroadcastReceiver {
    final FileSelectPanel panel;

    StatusReceiver(FileSelectPanel fileSelectPanel) {
        this.panel = fileSelectPanel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            if ("action.update.select_status".equals(intent.getAction())) {
                if (intent.hasExtra("type")) {
                    HashMap<String, String> params = new HashMap<>();
                    // hasExtra has already passed, so the default 0 shows up only if the extra
                    // isn't stored as an int.
                    params.put("type", String.valueOf(intent.getIntExtra("type", 0)));
                    if (this.panel.isActive) {
                        params.put("state", "1");
                    } else {
                        params.put("state", "0");
                    }
                    if (this.panel.isSender) {
                        params.put("role", "sender");
                    } else {
                        params.put("role", "receiver");
                    }
                    StatsReporter.report("hw_select_file_select", params);
                }
                // This runs even without a "type" extra, so any status broadcast updates the send
                // button's count and enabled state.
                this.panel.updateSendButton();
            }
        }
    }
}
