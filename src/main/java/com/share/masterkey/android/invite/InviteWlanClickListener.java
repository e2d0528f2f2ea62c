/*
 * Starts the hotspot invite flow by opening the permission screen with the hotspot activity's
 * class name as the target and flags requesting location and Wi-Fi, then records a click event.
 * This activity starts the intent, while the view's context is used only to build it.
 */
package com.share.masterkey.android.invite;

import android.content.Intent;
import android.view.View;

import lib.share.stats.StatsReporter;

import com.share.masterkey.android.permission.PermissionRequestActivity;
import com.share.masterkey.android.ui.view.ClickListener;

class InviteWlanClickListener extends ClickListener {
    final InviteMainActivity activity;

    InviteWlanClickListener(InviteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        Intent intent = new Intent(view.getContext(), PermissionRequestActivity.class);
        intent.putExtra("target_activity", InviteByHotSpotActivity.class.getName());
        intent.putExtra("need_location", true);
        intent.putExtra("need_wifi", true);
        activity.startActivity(intent);
        StatsReporter.report("hw_invite_wlan_cl");
    }
}
