/*
 * Connects the sender to a chosen receiver hotspot and brings the socket service online. onCreate
 * reads the SSID, password, gateway and optional WkAccessPoint from the intent built by
 * createIntent. It then binds SocketService at once, or, when a password is needed but missing,
 * starts a Bluetooth lookup first. Once the service connects, SocketServiceConnection either
 * starts online mode or queues ConnectApTask to join the hotspot. ConnectHandler then rechecks
 * every three seconds, up to five retries, until the device is on the hotspot's network; otherwise
 * it shows the failure view. finish queues cleanup work on TaskExecutor and sets RESULT_OK only
 * when isPeerReady is true.
 */
package com.share.masterkey.android.newui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.bluetooth.BluetoothAssist;
import app.bluetooth.BluetoothStatusChecker;
import core.share.base.app.ui.activity.BaseActivity;
import app.log.ShareLog;
import app.res.FrameworkAnimRes;
import app.res.LayoutRes;
import app.res.drawable.ViewIds;
import common.share.android.app.net.SsidHelper;
import app.share.core.android.net.NetworkUtil;
import app.util2.BroadcastHelper;
import app.util2.TaskExecutor;
import common.base.msg.MessageCenter;
import common.base.msg.MessageHandler;
import common.conn.wifi.connect.WifiConnector;
import common.share.android.app.wifi.scan.WifiScanner;
import lib.share.stats.StatsReporter;
import com.lantern.core.model.WkAccessPoint;
import com.share.masterkey.android.transfer.SocketService;
import com.share.masterkey.android.wifi.model.AccessPoint;

import java.util.HashMap;

public class SenderConnectActivity extends BaseActivity {
    /**
     * Present only when the intent carried wkap, that is, when createIntent got a source other
     * than 1; null otherwise.
     */
    WkAccessPoint accessPoint;
    private WifiConnector wifiConnector;

    WifiScanner scanner;
    TextView connectTipView;
    View reconnectView;
    TextView neighborView;
    String ssid;
    String password;
    String gateway;
    /**
     * Chooses cleanup's branch: true sets RESULT_OK, false stops the socket transfer and server.
     */
    boolean isPeerReady;
    /**
     * Set before bindService is called, so repeated bindSocketService calls bind only once.
     */
    private boolean serviceBound;
    View rotateView;
    SocketService socketService;
    BroadcastReceiver networkReceiver;
    int rescanCount = 0;

    private ServiceConnection serviceConnection = new SocketServiceConnection(this);

    /**
     * Set by startOnlineMode so that connectToServer is called at most once per screen; volatile
     * makes the write visible across threads.
     */
    private volatile boolean online = false;

    /**
     * Listens for message 32002, which drives the network re-check loop, and for network state
     * changes.
     */
    MessageHandler mHandler = new ConnectHandler(new int[]{32002, MessageCenter.MSG_NETWORK_STATE_CHANGED});

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.new_sender);
        scanner = new WifiScanner(this, new HotspotScanCallbackNew(this));
        reconnectView = findViewById(ViewIds.iv_reconnect);
        reconnectView.setOnClickListener(new RetryClickListener(this));
        wifiConnector = new WifiConnector(getApplicationContext());
        connectTipView = findViewById(ViewIds.tv_connect_tip);
        neighborView = findViewById(ViewIds.neighbor);
        MessageCenter.register(mHandler);
        ssid = getIntent().getStringExtra("ssid");
        password = getIntent().getStringExtra("pwd");
        accessPoint = getIntent().getParcelableExtra("wkap");
        gateway = getIntent().getStringExtra("gateway");
        ShareLog.logDebug("Wexlin", "onCreate ssid:" + ssid + "   pwd:" + (TextUtils.isEmpty(password) ? "" : "******"));

        rotateView = findViewById(ViewIds.rotate);
        neighborView.setText(ssid);
        registerReceivers();
        // Binds right away when a password is present or none is needed. Only a protected hotspot
        // with no password waits for the Bluetooth lookup, with ConnectRunnable posted to run
        // after ten seconds.
        if (!TextUtils.isEmpty(password) || !getIntent().getBooleanExtra("need_pwd", false)) {
            bindSocketService();
        } else {
            ShareLog.logDebug("Wexlin", "getPwd by bt");
            btPasswordFetcher = new BluetoothStatusChecker();
            btPasswordFetcher.start(null);
            btPasswordFetcher.setListener(new FinishListener(this));
            rotateView.postDelayed(new ConnectRunnable(this), 10000L);
        }
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("source", String.valueOf(getIntent().getIntExtra("source", 0)));
        StatsReporter.report("hw_send_loading_c", extras);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(mHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // clear animation
        rotateView.clearAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The animation restarts only while the rotate view is visible, pairing with the clear in
        // onPause.
        if (rotateView.getVisibility() == View.VISIBLE) {
            Animation rotateAnimation = AnimationUtils
                    .loadAnimation(this, FrameworkAnimRes.new_rotate);
            rotateView.startAnimation(rotateAnimation);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Mode is "1" once failureShown has been set, and "0" otherwise.
        StatsReporter.report("hw_send_loading_back_c", new String[]{"mode"}, new String[]{failureShown?"1":"0"});
    }

    /**
     * Cleanup is queued before super.finish so setResult(RESULT_OK) is in place when the result goes back
     * to the caller.
     */
    @Override
    public void finish() {
        ShareLog.logDebug("Wexlin", "finish: runing");
        cleanup();
        super.finish();
    }

    /**
     * Does nothing while finishing, so no binding starts after the screen begins to close.
     */
    final void bindSocketService() {
        if (!serviceBound && !isFinishing()) {
            serviceBound = true;
            bindService(new Intent(this, SocketService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Counts missed 32002 checks; a new CONNECTED event that does not match resets it to 0.
     */
    private int checkCount = 0;
    BluetoothAssist btPasswordFetcher;

    /**
     * The reported SSID is expected to be wrapped in double quotes, so the stored SSID is quoted
     * before comparing. The IP address must also start with NetworkUtil.getSubnet(); both
     * conditions must hold.
     */
    final boolean isOnSenderNetwork() {
        String currentSsid = SsidHelper.getCurrentSsid(this);
        ShareLog.logDebug("Wexlin", "checkAP current:" + currentSsid);
        String ip = NetworkUtil.getIpAddress(this);
        return ("\"" + ssid + "\"").equals(currentSsid) && ip.startsWith(NetworkUtil.getSubnet());
    }

    /**
     * Runs the join on TaskExecutor instead of the calling thread.
     */
    final void connectToAp() {
        TaskExecutor.execute(new ConnectApTask(this, "connectAP"));
    }

    /**
     * Posts the failure UI to the UI thread, so callers off the UI thread can use it.
     */
    final synchronized void showConnectFailed() {
        runOnUiThread(new ConnectTimeoutTask(this));
    }

    /**
     * Needs the bound service and runs once: the online flag stays true, so later network events
     * or checks do not connect again. It connects to the gateway from the intent, using the
     * service's own port.
     */
    final void startOnlineMode() {
        ShareLog.logDebug("Wexlin", "online run1");
        if (this.socketService != null && !this.online) {
            ShareLog.logDebug("Wexlin", "online run2");
            this.online = true;
            int port = this.socketService.getPort();
            ShareLog.logDebug("Wexlin", "online() localFileServerPort:" + port);
            this.socketService.connectToServer(port, this.gateway);
        }
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.socket.online");
        intentFilter.addAction("action_connect_failed");
        intentFilter.addAction("action_reconnect_ap");
        // The receiver is created once and reused; RemoveListenerTask unregisters this same
        // instance.
        if (this.networkReceiver == null) {
            this.networkReceiver = new SocketStatusReceiver(this);
        }
        BroadcastHelper.registerReceiver(this.networkReceiver, intentFilter);
    }

    boolean failureShown = false;

    /**
     * The branches are exclusive. An unready peer has its server and transfer stopped in the
     * background, while a ready peer gets RESULT_OK. Listener removal is queued in both cases.
     */
    private void cleanup() {
        if (!this.isPeerReady) {
            TaskExecutor.execute(new StopServerTask(this, "SenderStopServer"));
        } else {
            setResult(RESULT_OK);
        }
        TaskExecutor.execute(new RemoveListenerTask(this, "SenderRemoveListener"));
    }

    /**
     * Exceptions from unbindService, such as those for a connection that is no longer registered,
     * are swallowed.
     */
    public void unbindSocketService() {
        if (this.serviceBound) {
            try {
                unbindService(this.serviceConnection);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Source 1 omits wkap, which leaves accessPoint null on the new screen; NewWifiScanActivity
     * passes 0. need_pwd tells onCreate whether a missing pwd must wait for the Bluetooth lookup.
     */
    public static Intent createIntent(Context context, AccessPoint accessPoint, String gateway, int source) {
        Intent intent = new Intent(context, SenderConnectActivity.class);
        intent.putExtra("ssid", accessPoint.getSsid());
        intent.putExtra("pwd", accessPoint.getPassword());
        intent.putExtra("source", source);
        intent.putExtra("need_pwd", accessPoint.needsPassword());
        intent.putExtra("gateway", gateway);
        if (source != 1) {
            intent.putExtra("wkap", new WkAccessPoint(accessPoint));
        }
        ShareLog.logDebug("Wexlin", "startConnect :" + accessPoint);
        return intent;
    }

    /**
     * A null or empty password becomes an empty string. On Android 6 and later, a saved network
     * with the same SSID and security code also gets an empty password. The connector gets a
     * 15-second timeout and reports through ProcessCallback.
     */
    final void connectToWifi(WkAccessPoint accessPoint, String pwd) {
        if (TextUtils.isEmpty(pwd))
            pwd = "";
        if (WifiUtils.findConfig(this, accessPoint.ssid, accessPoint.getSecurity()) != null &&
                Build.VERSION.SDK_INT >= 23)
            pwd = "";
        this.wifiConnector.connect(accessPoint, pwd, new ProcessCallback(this), 15000L);
    }


    private class ConnectHandler extends MessageHandler{
        public ConnectHandler(int[] messages) {
            super(messages);
        }

        @Override
        public void handleMessage(Message message) {
            if (message == null) return;
            switch (message.what) {
                case 32002:
                    // Each miss while checkCount is under five increments it and re-sends 32002
                    // after 3 seconds. A sixth miss, with checkCount at 5, shows the failure, so a
                    // fresh loop makes six checks over about 15 seconds.
                    if (SenderConnectActivity.this.isOnSenderNetwork()) {
                        SenderConnectActivity.this.startOnlineMode();
                        return;
                    } else if (SenderConnectActivity.this.checkCount < 5) {
                        SenderConnectActivity.this.checkCount = SenderConnectActivity.this.checkCount + 1;
                        ShareLog.logDebug("Wexlin", "checkAP" + SenderConnectActivity.this.checkCount);
                        Message m = Message.obtain();
                        m.what = 32002;
                        MessageCenter.sendDelayed(m, 3000L);
                        return;
                    } else {
                        SenderConnectActivity.this.showConnectFailed();
                        return;
                    }
                case MessageCenter.MSG_NETWORK_STATE_CHANGED:
                    Object obj = message.obj;
                    // Only events carrying NetworkInfo in the CONNECTED state are acted on; all
                    // others are ignored.
                    if ((obj instanceof Intent)) {
                        NetworkInfo info = ((Intent) obj).getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        if (info != null && info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                            // Goes online directly when the new connection's unquoted SSID equals
                            // accessPoint's and the subnet check passes. Any other connection
                            // restarts the check loop from zero after 3 seconds, and so does every
                            // connection when accessPoint is null.
                            if (accessPoint != null
                                    && info.getExtraInfo() != null
                                    && WifiUtils.stripQuotes(info.getExtraInfo()).equals(accessPoint.getSsid())
                                    && isOnSenderNetwork()) {
                                startOnlineMode();
                            } else {
                                checkCount = 0;
                                Message m = Message.obtain();
                                m.what = 32002;
                                MessageCenter.sendDelayed(m, 3000L);
                            }
                        }
                    }
            }
        }
    }
}
