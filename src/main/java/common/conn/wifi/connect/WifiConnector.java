/*
 * Starts a join either by reusing a saved network or by adding a new configuration, then waits for
 * a connected broadcast naming that SSID or for the timeout. The receiver and the timeout runnable
 * make up one attempt, and finish() ends it. Whichever of them calls finish() first gets true and
 * reports, so the callback fires at most once per attempt. A new connect ends any attempt still
 * running, without reporting for it.
 */
package common.conn.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lantern.core.model.WkAccessPoint;
import com.share.masterkey.android.newui.WifiUtils;

import app.base.util.ResultCallback;

/**
 * Joins a Wi-Fi network and reports the outcome once: 1 connected to it, 0 failed, 2 timed out.
 */
public class WifiConnector {
    private final Context context;
    private final WifiManager wifiManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver receiver;
    private Runnable timeout;

    public WifiConnector(Context context) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public synchronized void connect(final WkAccessPoint ap, String pwd, final ResultCallback callback, long timeoutMs) {
        finish();
        int networkId = -1;
        WifiConfiguration saved = WifiUtils.findConfig(context, ap.ssid, ap.getSecurity());
        // An empty password with a saved configuration for the same SSID and security reuses that
        // configuration; any password given builds a new configuration instead.
        if (TextUtils.isEmpty(pwd) && saved != null) {
            networkId = saved.networkId;
        } else {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ap.ssid + "\"";
            // Security 0 is open, 1 is WEP with the password as key 0, and any other value is
            // treated as a pre-shared key; the SSID and keys are wrapped in double quotes, as the
            // platform expects for text values.
            if (ap.getSecurity() == 0) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else if (ap.getSecurity() == 1) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.wepKeys[0] = "\"" + pwd + "\"";
            } else {
                config.preSharedKey = "\"" + pwd + "\"";
            }
            networkId = wifiManager.addNetwork(config);
        }
        // addNetwork gives -1 when it fails; in that case the failure is reported at once and no
        // receiver or timeout is set up.
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            callback.onResult(0, "FAILED", null);
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // The SSID comes from the broadcast's network info, or else from the current
                // connection; a connection to another SSID is ignored and waiting goes on.
                String current = info == null ? null : info.getExtraInfo();
                if (current == null && wifiInfo != null) {
                    current = wifiInfo.getSSID();
                }
                if (info != null && info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED
                        && current != null && WifiUtils.stripQuotes(current).equals(ap.ssid) && finish()) {
                    callback.onResult(1, "SUCCESS", ap);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        timeout = new Runnable() {
            @Override
            public void run() {
                if (finish()) {
                    callback.onResult(2, "TIMEOUT", ap);
                }
            }
        };
        handler.postDelayed(timeout, timeoutMs);
        // The receiver is registered before reconnect so the connected broadcast cannot be missed.
        wifiManager.reconnect();
    }

    /** Ends the current attempt; true if one was running. */
    private synchronized boolean finish() {
        if (receiver == null) {
            return false;
        }
        context.unregisterReceiver(receiver);
        receiver = null;
        handler.removeCallbacks(timeout);
        return true;
    }
}
