/*
 * Receives hotspot-ready notifications for the invite screen and starts the file server in a
 * background task once for each distinct SSID and password pair; poll count changes are ignored.
 */
package com.share.masterkey.android.invite;

import app.util2.TaskExecutor;
import app.log.ShareLog;
import lib.share.client.app.util.StringUtils;

import com.share.masterkey.android.newui.HotspotHelper;

class HotspotCallback implements HotspotHelper.HotspotListener {
    final InviteByHotSpotActivity activity;
    private String lastSsid;
    private String lastPassword;

    HotspotCallback(InviteByHotSpotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHotspotCreated(final String ssid, String password) {
        // A repeated notification with the same SSID and password is dropped, so a second server
        // start isn't queued.
        if (StringUtils.isEqual(ssid, lastSsid) && StringUtils.isEqual(lastPassword, password)) {
            ShareLog.logDebug(activity.TAG, "HotspotHelper RETURN DUE TO SAME ssid= " + ssid);
            return;
        }
        lastPassword = password;
        lastSsid = ssid;
        ShareLog.logDebug(activity.TAG, "HotspotHelper ssid= " + ssid);
        TaskExecutor.execute(new ServerStartTask(this, "Invite", ssid, password));
    }

    @Override
    public void onPollCountChanged(int pollCount) {
    }
}
