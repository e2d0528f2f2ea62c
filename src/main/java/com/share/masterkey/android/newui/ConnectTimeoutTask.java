/*
 * When run, switches SenderConnectActivity into its connect-failure state: it shows the reconnect
 * view and timeout text, stops and hides the rotating and neighbor views, reports a failed-link
 * stats event, and sets failureShown.
 */
package com.share.masterkey.android.newui;

import android.view.View;

import java.util.HashMap;

import app.res.drawable.StringResources;
import app.res.drawable.ViewIds;
import app.log.ShareLog;
import lib.share.stats.StatsReporter;

class ConnectTimeoutTask implements Runnable {
	final SenderConnectActivity activity;

	ConnectTimeoutTask(SenderConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Returns early so a finishing or destroyed activity's views are never touched.
		if (activity.isFinishing() || activity.isDestroyed()) {
			return;
		}
		ShareLog.logDebug("Yuupo", "ap connect error");
		activity.reconnectView.setVisibility(View.VISIBLE);
		activity.connectTipView.setText(activity.getResources().getString(StringResources.connect_timeout_tips));
		// The animation is cleared before hiding so the rotation stops rather than running on a
		// hidden view.
		activity.rotateView.clearAnimation();
		activity.rotateView.setVisibility(View.GONE);
		activity.neighborView.setVisibility(View.GONE);
		activity.findViewById(ViewIds.bg).setVisibility(View.INVISIBLE);
		activity.findViewById(ViewIds.avatar).setVisibility(View.GONE);
		HashMap<String, String> map = new HashMap<>();
		// The source extra defaults to 0 when the start intent lacks it.
		map.put("source", String.valueOf(activity.getIntent().getIntExtra("source", 0)));
		map.put("link_failed", "1");
		StatsReporter.onEventWithParams("hw_send_loading_c", map);
		activity.failureShown = true;
	}
}
