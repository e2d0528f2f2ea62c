/*
 * Tracks the local-only hotspot for HotspotController. A started hotspot's reservation is stored
 * on the controller, and a stop or failure clears it. A failure also queues message 100 on the
 * controller's RetryHandler to run after five seconds.
 */
package com.share.masterkey.android.newui;

import android.net.wifi.WifiManager;

import app.log.ShareLog;

class LocalHotspotCallback extends WifiManager.LocalOnlyHotspotCallback {
    final HotspotController controller;

    LocalHotspotCallback(HotspotController hotspotController) {
        this.controller = hotspotController;
    }

    @Override
    public void onStarted(WifiManager.LocalOnlyHotspotReservation localOnlyHotspotReservation) {
        super.onStarted(localOnlyHotspotReservation);
        ShareLog.logDebug("HotspotControl", "Wifi Hotspot is on now");
        this.controller.reservation = localOnlyHotspotReservation;
    }

    @Override
    public void onStopped() {
        super.onStopped();
        ShareLog.logDebug("HotspotControl", "onStopped: ");
        this.controller.reservation = null;
    }

    @Override
    public void onFailed(int reason) {
        super.onFailed(reason);
        ShareLog.logDebug("HotspotControl", "onFailed: ");
        this.controller.reservation = null;
        // The RetryHandler is created on the first failure and then reused; each later failure
        // queues one more delayed message on it.
        if (this.controller.retryHandler == null) {
            this.controller.retryHandler = this.controller.new RetryHandler();
        }
        this.controller.retryHandler.sendEmptyMessageDelayed(100, 5000L);
    }
}
