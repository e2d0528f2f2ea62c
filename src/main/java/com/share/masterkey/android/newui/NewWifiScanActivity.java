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

/**
 * Scans for nearby share hotspots, shows up to four of them and opens a sender connection to the
 * one tapped.
 */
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
    private List<AccessPoint> mAccessPoints = new CopyOnWriteArrayList<>();
    private boolean mHasReadHotspot = false;
    private boolean mReleased = false;
    private MessageHandler mHandler = new HotspotUpdateHandler(this, new int[]{MessageCenter.MSG_NETWORK_STATE_CHANGED});

    private View.OnClickListener mHotspotClickListener = new HotspotClickListener(this);

    /**
     * Rebuilds the visible list from the latest scan; entries with signal level -1 are dropped, as
     * are duplicates by equals.
     */
    final void updateAccessPoints() {
        List<AccessPoint> accessPoints = this.wifiScanner.getAccessPoints();
        this.mAccessPoints.clear();
        for (AccessPoint accessPoint : accessPoints) {
            if (accessPoint.getSignalLevel() != -1) {
                String ssid = accessPoint.ssid;
                // Only two SSID shapes count as share hotspots: the "AndroidShare_" prefix, or a
                // "B" prefix holding a "-", the same shape getSsid produces.
                if (((ssid.startsWith("AndroidShare_") || (ssid.startsWith("B") && ssid.contains("-"))) && !this.mAccessPoints.contains(accessPoint))) {
                    this.mAccessPoints.add(accessPoint);
                }
            }
        }
        // Stays true once any hotspot was seen, so the result reported on release reflects the
        // whole session, not the last scan.
        if (!this.mAccessPoints.isEmpty()) {
            mHasReadHotspot = true;
        }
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
        // Bluetooth runs alongside Wi-Fi so hotspot passwords can later be looked up by SSID in
        // connectHotspot.
        this.bluetoothEnabler.start(null);
        MessageCenter.register(this.mHandler);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A null WifiManager is treated like Wi-Fi being off, so the open-Wi-Fi prompt is shown in
        // both cases.
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            View findViewById = findViewById(ViewIds.wifi_disabled);
            findViewById.setVisibility(View.VISIBLE);
            findViewById(ViewIds.open_wifi).setOnClickListener(new WifiEnableClickListener(this, wifiManager, findViewById));
        }
        findViewById(ViewIds.bg).startAnimation(AnimationUtils.loadAnimation(this, FrameworkAnimRes.new_rotate));
        // wifiScanner is created in initViews, so this must stay after initViews().
        this.wifiScanner.scheduleScan(10000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Both request codes close this screen only on RESULT_OK; any other result leaves the
        // scan running.
        if (i == 3231) {
            if (i2 == RESULT_OK) {
                finish();
            }
        } else if (i == 3232 && i2 == RESULT_OK) {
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

    final void requestCameraPermission() {
        StatsReporter.report("hw_send_scan_cl");
        PermissionHelper.Builder builder = new PermissionHelper.Builder(this);
        builder.setCallback(new QrPermissionCallback(this));
        builder.setRequestCode(2003);
        this.permissionHelper = builder.build();
        this.permissionHelper.request("android.permission.CAMERA");
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // permissionHelper is only set once requestCameraPermission has run.
        this.permissionHelper.onRequestPermissionsResult(i, strArr, iArr);
    }

    private void initViews() {
        this.mConnectTipTv = (TextView) findViewById(ViewIds.connect_tip);
        this.mMyNameTv = (TextView) findViewById(ViewIds.my_name);
        this.mHotspotView1 = (HotspotView) findViewById(ViewIds.hotspotView1);
        this.mHotspotView2 = (HotspotView) findViewById(ViewIds.hotspotView2);
        this.mHotspotView3 = (HotspotView) findViewById(ViewIds.hotspotView3);
        this.mHotspotView4 = (HotspotView) findViewById(ViewIds.hotspotView4);
        this.mHotspotView1.setOnClickListener(this.mHotspotClickListener);
        this.mHotspotView2.setOnClickListener(this.mHotspotClickListener);
        this.mHotspotView3.setOnClickListener(this.mHotspotClickListener);
        this.mHotspotView4.setOnClickListener(this.mHotspotClickListener);
        this.mMyNameTv.setText(Build.MODEL);
        findViewById(ViewIds.lay_scan_qrcode).setOnClickListener(new ScanClickListener(this));
        this.wifiScanner = new WifiScanner(this, new WifiScanCallback(this));
    }

    /**
     * Null or empty shows the "no hotspot" tip; up to four entries fill the views in list order,
     * and unused views are hidden.
     */
    private void showAccessPoints(List<AccessPoint> list) {
        int i;
        ShareLog.logDebug(TAG, "readerAPIcon: " + list);
        if (list == null) {
            i = 0;
        } else {
            i = list.size();
        }
        this.mConnectTipTv.setText(i != 0 ? getResources().getString(StringResources.click_found_header_to_connect_tip) : getResources().getString(StringResources.new_receive_tip2));
        HotspotView[] ctrlHotspots = {mHotspotView1, mHotspotView2, mHotspotView3, mHotspotView4};
        int min = Math.min(ctrlHotspots.length, i);
        for (int i2 = 0; i2 < min; i2++) {
            ctrlHotspots[i2].setVisibility(View.VISIBLE);
            ctrlHotspots[i2].bindAccessPoint(list.get(i2));
        }
        for (int i3 = min; i3 < ctrlHotspots.length; i3++) {
            ctrlHotspots[i3].setVisibility(View.GONE);
        }
    }

    /**
     * Ignored once the activity is finishing or destroyed, so no connect screen is started after
     * leaving.
     */
    void connectHotspot(AccessPoint accessPoint) {
        ShareLog.logDebug(TAG, "connectHotspot: " + accessPoint);
        if (!isFinishing() && !isDestroyed()) {
            String str = "";
            if (accessPoint.needsPassword()) {
                // For a protected hotspot, Bluetooth data found for the same SSID supplies the
                // password (from getPassword) and the gateway (from getAddress); otherwise the
                // gateway stays empty.
                HotspotInfo findHotspotBySsid = this.bluetoothEnabler.findHotspotBySsid(accessPoint.ssid);
                if (findHotspotBySsid != null) {
                    accessPoint.setPassword(findHotspotBySsid.getPassword());
                    str = findHotspotBySsid.getAddress();
                    ShareLog.logDebug(TAG, "connectHotspot by bluetooth: " + findHotspotBySsid.toString());
                }
            }
            startActivityForResult(SenderConnectActivity.createIntent(this, accessPoint, str, 0), 3232);
        }
    }
}
