/*
 * Builds the access point list from the latest scan results and reports it through the callback
 * each time the system announces new results. scheduleScan drives a runnable that reposts itself
 * and calls startScan, which registers the results receiver on first use. stop removes both the
 * pending runnable and the receiver, and a later startScan registers the receiver again.
 */
package common.share.android.app.wifi.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.share.masterkey.android.newui.WifiUtils;
import com.share.masterkey.android.wifi.model.AccessPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.util.ResultCallback;

/**
 * Wi-Fi scans: asks for a scan now and every interval until stopped, and reports each new result
 * set as code 1 with the access points (merged by SSID and security, saved and connected ones
 * marked, sorted).
 */
public class WifiScanner {
    private final Context context;
    private final WifiManager wifiManager;
    private final ResultCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver receiver;
    private long interval;
    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            startScan();
            // The runnable reposts itself, so scans repeat every interval ms until stop removes
            // it; the interval is read on each run, so a value set by a new scheduleScan takes
            // effect.
            handler.postDelayed(this, interval);
        }
    };

    public WifiScanner(Context context, ResultCallback callback) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        this.callback = callback;
    }

    public List<AccessPoint> getAccessPoints() {
        List<AccessPoint> points = new ArrayList<>();
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // Results with no SSID are left out of the list.
                if (TextUtils.isEmpty(result.SSID)) {
                    continue;
                }
                // A result joins the first existing point whose mergeScanResult accepts it;
                // otherwise it starts a new point.
                boolean merged = false;
                for (AccessPoint point : points) {
                    if (point.mergeScanResult(result)) {
                        merged = true;
                        break;
                    }
                }
                if (!merged) {
                    points.add(new AccessPoint(result));
                }
            }
        }
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (AccessPoint point : points) {
                for (WifiConfiguration config : configs) {
                    // A saved configuration matches when its SSID without quotes and its security
                    // equal the point's; if several match, the last one sets the network id and
                    // config.
                    if (config.SSID != null && WifiUtils.stripQuotes(config.SSID).equals(point.ssid)
                            && WifiUtils.getSecurity(config) == point.getSecurity()) {
                        point.networkId = config.networkId;
                        point.setWifiConfig(config);
                    }
                }
            }
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        for (AccessPoint point : points) {
            // Each point gets the current connection info so that it can update its connected
            // state.
            point.updateConnection(info, NetworkInfo.State.CONNECTED);
        }
        // Orders the points by AccessPoint's own comparison.
        Collections.sort(points);
        return points;
    }

    /** Scans now and then every interval ms until stop(). */
    public void scheduleScan(long interval) {
        this.interval = interval;
        // Dropping any pending run first means repeated calls keep one loop instead of starting
        // several.
        handler.removeCallbacks(scanTask);
        handler.post(scanTask);
    }

    public void startScan() {
        // The receiver is registered once and stays until stop, so every results broadcast,
        // including ones from scans started elsewhere, sends a fresh list.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    callback.onResult(1, "SUCCESS", getAccessPoints());
                }
            };
            context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        wifiManager.startScan();
    }

    public void stop() {
        handler.removeCallbacks(scanTask);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
