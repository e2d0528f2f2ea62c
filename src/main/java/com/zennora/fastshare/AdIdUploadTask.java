/*
 * Background job that builds the advertising-ID payload through its AdIdReporter, sends it as a
 * "hw_gp_appsflyer" stats event, and then sets the reporter's upload flag. Any exception while
 * building is printed and leaves data null, so nothing is sent and the flag stays unset, which
 * lets a later startUpload try again.
 */
package com.zennora.fastshare;

import lib.share.stats.StatsReporter;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ADID Asynchronous Report Task
 */
class AdIdUploadTask implements Runnable {
    private final AdIdReporter reporter;

    AdIdUploadTask(AdIdReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        JSONObject data = null;
        try {
            data = reporter.buildUploadPayload(reporter.context);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
           e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a non-empty payload counts as sent; buildUploadPayload returns null for a null
        // context.
        if (data != null && data.length() != 0) {
            StatsReporter.onEventWithJson("hw_gp_appsflyer", data.toString());
            reporter.markUploaded(true);
        }
    }
}
