/*
 * Hosts the QR scan screen: it keeps the screen on, places a scan fragment in its holder view and
 * finishes when a screen started from that fragment returns. The fragment starts both screens
 * through this activity, so their results arrive here in onActivityResult, told apart by the two
 * request codes.
 */
package com.share.masterkey.android.newui.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.res.LayoutRes;
import app.res.drawable.ViewIds;
import core.share.base.app.ui.activity.BaseActivity;
import lib.share.stats.StatsReporter;

public class QRCodeScanActivity extends BaseActivity {
    /**
     * Request code for the Wi-Fi list screen; any result other than OK leaves the scanner open.
     */
    static final int REQUEST_CODE_SCAN = 123;
    static final int REQUEST_CODE_CONNECT = 124;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_SCAN == requestCode) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (REQUEST_CODE_CONNECT == requestCode) {
            // The connect screen's result code is passed on unchanged, so the caller sees that
            // screen's success or cancel.
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatsReporter.report("hw_send_scan_back_c");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(LayoutRes.qr_code_scan_activity);
        StatsReporter.report("hw_send_scan_visit");

        getSupportFragmentManager().
                beginTransaction().replace(
                ViewIds.layout_qr_fragment_holder,
                new QRCodeScanFragment(),
                QRCodeScanFragment.class.getName())
                .commitAllowingStateLoss();
    }
}
