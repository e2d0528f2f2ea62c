/*
 * Lets the sending device find receivers. It scans Wi-Fi, keeps access points whose SSIDs match
 * the receiver naming patterns, and shows up to four of them in hotspot views. connectHotspot may
 * take a password and gateway from Bluetooth data held by BluetoothEnabler, then opens
 * SenderConnectActivity for a result; an OK result from that screen closes this one. The scanner,
 * Bluetooth helper and message handler started in onCreate are stopped once by release, which both
 * finish and onDestroy call.
 */
package com.share.masterkey.android.newui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.bluetooth.BluetoothEnabler;
import app.bluetooth.HotspotInfo;
import core.share.base.app.ui.activity.BaseActivity;
import app.log.ShareLog;
import app.res.FrameworkAnimRes;
import app.res.LayoutRes;
import app.res.drawable.StringResources;
import app.res.drawable.ViewIds;
import common.base.msg.MessageCenter;
import common.base.msg.MessageHandler;
import common.share.android.app.wifi.scan.WifiScanner;
import lib.share.stats.StatsReporter;
import com.share.masterkey.android.permission.PermissionHelper;
import com.share.masterkey.android.wifi.model.AccessPoint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewWifiScanActivity extends BaseActivity {

    private PermissionHelper permissionHelper;
    private TextView mMyNameTv;
    private TextView mConnectTipTv;
    private HotspotView mHotspotView1;
    private HotspotView mHotspotView2;
    private HotspotView mHotspotView3;
    private HotspotView mHotspotView4;
    private WifiScanner wifiScanner;
    private BluetoothEnabler bluetoothEnabler;
    /**
     * Copy-on-write list: an iteration already in progress keeps its snapshot while
     * updateAccessPoints clears and refills the list.
     */
    private List<AccessPoint> mAccessPoints = new CopyOnWriteArrayList<>();
    /**
     * Set to true once any matching hotspot is seen and never cleared; release reports it as
     * wlan_result 1 or 0.
     */
    private boolean mHasReadHotspot = false;
    private boolean mReleased = false;
    private MessageHandler mHandler = new HotspotUpdateHandler(this, new int[]{MessageCenter.MSG_NETWORK_STATE_CHANGED});

    private View.OnClickListener mHotspotClickListener = new HotspotClickListener(this);

    /**
     * Rebuilds the shown list from the scanner's latest results each time it runs, rather than
     * adding to the previous list.
     */
    final void updateAccessPoints() {
        List<AccessPoint> accessPoints = this.wifiScanner.getAccessPoints();
        this.mAccessPoints.clear();
        for (AccessPoint accessPoint : accessPoints) {
            // Entries with signal level -1 are skipped before the name check.
            if (accessPoint.getSignalLevel() != -1) {
                String ssid = accessPoint.ssid;
                // Keeps SSIDs that start with AndroidShare_, or that start with B and contain a
                // hyphen, which is the shape WifiUtils.getSsid generates. For example,
                // Bx7Q-abcdEFGH is kept and HomeNet is dropped. Entries equal to one already added
                // are not added again.
                if (((ssid.startsWith("AndroidShare_") || (ssid.startsWith("B") && ssid.contains("-"))) && !this.mAccessPoints.contains(accessPoint))) {
                    this.mAccessPoints.add(accessPoint);
                }
            }
        }
        if (!this.mAccessPoints.isEmpty()) {
            mHasReadHotspot = true;
        }
        // Runs even when nothing matched, so an empty scan hides all four views and shows the
        // no-receiver tip.
        showAccessPoints(this.mAccessPoints);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatsReporter.report("hw_send_wifi_list_back_c");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.new_wifi_scan);
        StatsReporter.report("hw_send_find_device");
        initViews();
        this.bluetoothEnabler = new BluetoothEnabler();
        this.bluetoothEnabler.start(null);
        MessageCenter.register(this.mHandler);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // If Wi-Fi is off, or there is no WifiManager, the disabled banner and its enable button
        // are shown; otherwise the banner keeps its layout state.
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            View wifiDisabledView = findViewById(ViewIds.wifi_disabled);
            wifiDisabledView.setVisibility(View.VISIBLE);
            findViewById(ViewIds.open_wifi).setOnClickListener(new WifiEnableClickListener(this, wifiManager, wifiDisabledView));
        }
        findViewById(ViewIds.bg).startAnimation(AnimationUtils.loadAnimation(this, FrameworkAnimRes.new_rotate));
        // wifiScanner is created in initViews, so initViews must run before this call.
        this.wifiScanner.scheduleScan(10000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes close this screen only on RESULT_OK; any other result leaves the
        // scan running.
        if (requestCode == 3231) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == 3232 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Release also runs from onDestroy; only the first call does anything, so the stats event is
     * reported once.
     */
    @Override
    public void finish() {
        super.finish();
        release();
    }

    private void release() {
        if (this.mReleased) {
            return;
        }
        this.mReleased = true;
        ShareLog.logDebug(TAG, "release");
        StatsReporter.report("hw_send_find_device_result", new String[]{"wlan_result"},
                new Object[]{this.mHasReadHotspot ? 1 : 0});
        // Failures while stopping are ignored so a release after a partial setup cannot throw out
        // of finish or onDestroy.
        try {
            this.wifiScanner.stop();
            MessageCenter.unregister(this.mHandler);
            this.bluetoothEnabler.stop();
        } catch (Throwable th) {
        }
    }

    /**
     * Builds a new PermissionHelper for the camera with request code 2003. The system's answer
     * reaches it through onRequestPermissionsResult, and QrPermissionCallback receives the
     * outcome.
     */
    final void requestCameraPermission() {
        StatsReporter.report("hw_send_scan_cl");
        PermissionHelper.Builder builder = new PermissionHelper.Builder(this);
        builder.setCallback(new QrPermissionCallback(this));
        builder.setRequestCode(2003);
        this.permissionHelper = builder.build();
        this.permissionHelper.request("android.permission.CAMERA");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to the helper built by the most recent requestCameraPermission call.
        this.permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * All four hotspot views share one click listener. The device model is shown as this device's
     * name, and the scanner is created here with WifiScanCallback.
     */
    private void initViews() {
        this.mConnectTipTv = findViewById(ViewIds.connect_tip);
        this.mMyNameTv = findViewById(ViewIds.my_name);
        this.mHotspotView1 = findViewById(ViewIds.hotspotView1);
        this.mHotspotView2 = findViewById(ViewIds.hotspotView2);
        this.mHotspotView3 = findViewById(ViewIds.hotspotView3);
        this.mHotspotView4 = findViewById(ViewIds.hotspotView4);
        this.mHotspotView1.setOnClickListener(this.mHotspotClickListener);
        this.mHotspotView2.setOnClickListener(this.mHotspotClickListener);
        this.mHotspotView3.setOnClickListener(this.mHotspotClickListener);
        this.mHotspotView4.setOnClickListener(this.mHotspotClickListener);
        this.mMyNameTv.setText(Build.MODEL);
        findViewById(ViewIds.lay_scan_qrcode).setOnClickListener(new ScanClickListener(this));
        this.wifiScanner = new WifiScanner(this, new WifiScanCallback(this));
    }

    /**
     * A null or empty list counts as zero: the tip switches to new_receive_tip2 and all four views
     * are hidden.
     */
    private void showAccessPoints(List<AccessPoint> list) {
        int count;
        ShareLog.logDebug(TAG, "readerAPIcon: " + list);
        if (list == null) {
            count = 0;
        } else {
            count = list.size();
        }
        this.mConnectTipTv.setText(count != 0 ? getResources().getString(StringResources.click_found_header_to_connect_tip) : getResources().getString(StringResources.new_receive_tip2));
        HotspotView[] ctrlHotspots = {mHotspotView1, mHotspotView2, mHotspotView3, mHotspotView4};
        // With six matches, the first four fill views 1 to 4; with two matches, views 1 and 2 are
        // filled and views 3 and 4 are hidden.
        int min = Math.min(ctrlHotspots.length, count);
        for (int i = 0; i < min; i++) {
            ctrlHotspots[i].setVisibility(View.VISIBLE);
            ctrlHotspots[i].bindAccessPoint(list.get(i));
        }
        for (int i = min; i < ctrlHotspots.length; i++) {
            ctrlHotspots[i].setVisibility(View.GONE);
        }
    }

    void connectHotspot(AccessPoint accessPoint) {
        ShareLog.logDebug(TAG, "connectHotspot: " + accessPoint);
        // Does nothing once the screen is finishing or destroyed, so a late call cannot start the
        // next screen.
        if (!isFinishing() && !isDestroyed()) {
            String gateway = "";
            // An open hotspot skips the Bluetooth lookup and goes ahead with an empty gateway.
            if (accessPoint.needsPassword()) {
                // For a protected hotspot, Bluetooth data found for the same SSID supplies the
                // password (from getPassword) and the gateway (from getAddress); otherwise the
                // gateway stays empty.
                HotspotInfo hotspotInfo = this.bluetoothEnabler.findHotspotBySsid(accessPoint.ssid);
                if (hotspotInfo != null) {
                    accessPoint.setPassword(hotspotInfo.getPassword());
                    gateway = hotspotInfo.getAddress();
                    ShareLog.logDebug(TAG, "connectHotspot by bluetooth: " + hotspotInfo.toString());
                }
            }
            // Source 0 makes createIntent include the wkap extra. Request code 3232 is the one
            // onActivityResult closes this screen on when RESULT_OK comes back.
            startActivityForResult(SenderConnectActivity.createIntent(this, accessPoint, gateway, 0), 3232);
        }
    }
}
