/*
 * Turns each MsgService start notification into a "hw_keepalive" stats event whose JSON carries
 * the reported source. Any failure while building or sending is logged and swallowed, so the
 * callback never throws.
 */
package com.zennora.fastshare;

import app.log.ShareLog;
import lib.share.stats.StatsReporter;

import com.zennora.connect.service.MsgService;

import org.json.JSONObject;

/**
 * Reports the start source passed by MsgService.
 *
 * @see MsgService
 */
class KeepAliveCallback implements MsgService.Callback {
    private final FastShareApp app;

    KeepAliveCallback(FastShareApp app) {
        this.app = app;
    }

    @Override
    public void onStarted(String source) {
        try {
            JSONObject json = new JSONObject();
            json.put("source", source);
            StatsReporter.onEventWithJson("hw_keepalive", json.toString());
        } catch (Exception e) {
            ShareLog.logError(e);
        }
    }
}
