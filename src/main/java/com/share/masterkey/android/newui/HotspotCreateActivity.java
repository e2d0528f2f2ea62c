/*
 * Runs the receiver screen: it starts a hotspot, shows its SSID, password and a QR code for
 * senders, and keeps a socket service bound. onCreate builds the views with empty hotspot data,
 * registers for the socket-online broadcast and attaches HotspotHelper with a status listener, and
 * onResume asks the helper to start the hotspot. updateHotspotInfo, waitForHotspotIp,
 * startHotspotServer and rebindSocketService are package-visible for other classes in this
 * package. release runs from both finish and onDestroy, so each of its steps has to survive a
 * second run, and keepService decides whether the server, transfer and hotspot outlive the screen.
 */
package com.share.masterkey.android.newui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.share.core.android.R;
import app.bluetooth.HotspotNameAssist;
import app.share.core.android.net.NetworkUtil;
import lib.share.client.app.util.DisplayUtils;
import lib.share.client.app.util.QrEncoder;
import app.share.common.kit.util.PasswordCodec;
import core.share.base.app.ui.activity.BaseActivity;
import app.util2.BroadcastHelper;
import app.util2.TaskExecutor;
import lib.share.stats.StatsReporter;

import com.share.masterkey.android.transfer.SocketService;
import com.share.masterkey.android.ui.view.WaveView;

import java.net.UnknownHostException;

public class HotspotCreateActivity extends BaseActivity {

    private WaveView waveView;
    TextView connectTip;
    private HotspotHelper activityHelper;
    HotspotNameAssist hotspotManager;
    SocketService socketService;

    private BroadcastReceiver socketReceiver;

    private ImageView closeButton;

    private ImageView qrImage;

    private ImageView qrThumb;

    private TextView myName;

    private TextView ssidText;

    private TextView pwdText;

    View qrLayout;

    private TextView ssidLarge;

    private TextView pwdLarge;

    View showQrLayout;

    /**
     * Selects which stat onBackPressed reports; updateHotspotInfo takes its own qrMode argument
     * and does not change this field.
     */
    boolean qrMode = false;

    /**
     * When true, release leaves the socket server and transfer running and passes false to
     * stopHotspot.
     */
    boolean keepService = false;

    String ssid;

    String password;

    String gatewayIp;

    /**
     * Created with the activity, so bindService and unbindService always get the same connection
     * object, which unbinding requires.
     */
    private ServiceConnection serviceConnection = new HotspotServiceConnection(this);


    /**
     * release runs after super.finish here and runs again from onDestroy.
     */
    public void finish() {
        super.finish();
        release();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the helper's onTetherResult, whatever the request code.
        this.activityHelper.onTetherResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        // The first back press only closes the full-size QR overlay; the screen closes on the next
        // press.
        if (this.qrLayout.getVisibility() == View.VISIBLE) {
            this.qrLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            if (this.qrMode) {
                StatsReporter.report("hw_receive_QRcode_back_c");
            } else {
                StatsReporter.report("hw_receive_building_back_c");
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_receiver);
        this.connectTip = findViewById(R.id.tv_connect_tip);
        this.hotspotManager = new HotspotNameAssist();
        initViews();
        // An empty SSID hides the SSID, password and QR views until real hotspot data arrives.
        updateHotspotInfo("", "", "", false);
        this.waveView.start();
        registerSocketReceiver();
        this.activityHelper = new HotspotHelper();
        this.activityHelper.attach(this, new HotspotStatusListener(this));
        StatsReporter.report("hw_receive_building");
    }

    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    protected void onResume() {
        super.onResume();
        this.activityHelper.startHotspot();
    }

    private void bindSocketService() {
        // BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(new Intent(this, SocketService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    // Polls the local address until it is on the hotspot subnet, falling back to the default address.
    final String waitForHotspotIp() {
        String ip = null;
        int retryCount = 0;
        while (true) {
            // The sleep comes before every read, so even the first read waits 600 ms.
            SystemClock.sleep(600L);
            try {
                ip = NetworkUtil.getLocalIp();
            } catch (UnknownHostException e) {
                // A failed lookup leaves ip unchanged and counts as a miss.
                e.printStackTrace();
            }
            // Trace: misses on reads one to five raise retryCount to 5; the sixth read is final,
            // about 3.6 s in all, and the test below then returns either the subnet address or the
            // default one.
            if ((TextUtils.isEmpty(ip) || !ip.startsWith(NetworkUtil.getSubnet())) && retryCount < 5) {
                retryCount++;
                continue;
            }
            if (!TextUtils.isEmpty(ip) && ip.startsWith(NetworkUtil.getSubnet())) {
                return ip;
            } else {
                return NetworkUtil.getDefaultIp();
            }
        }
    }

    private void initViews() {
        this.qrLayout = findViewById(R.id.lay_qrcode);
        this.ssidLarge = findViewById(R.id.tv_ssid_large);
        this.pwdLarge = findViewById(R.id.tv_pwd_large);
        this.closeButton = findViewById(R.id.iv_close_qrcode);
        this.qrImage = findViewById(R.id.iv_qrcode);
        this.waveView = findViewById(R.id.bg);
        this.myName = findViewById(R.id.my_name);
        this.qrThumb = findViewById(R.id.iv_qrcode_thumb);
        this.ssidText = findViewById(R.id.ssid);
        this.pwdText = findViewById(R.id.pwd);
        this.showQrLayout = findViewById(R.id.lay_show_qrcode);
        this.showQrLayout.setOnClickListener(new ReceiveQrClickListener(this));
        this.qrImage.setOnClickListener(new RefreshQrClickListener(this));
        this.closeButton.setOnClickListener(new HideViewOnClickListener(this));
        this.qrLayout.setOnClickListener(new HideViewClickListener(this));
    }

    private void registerSocketReceiver() {
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction("action.socket.online");
        // The receiver is created once and reused if registration runs again.
        if (this.socketReceiver == null) {
            this.socketReceiver = new SocketOnlineReceiver(this);
        }
        BroadcastHelper.registerReceiver(this.socketReceiver, receiverFilter);
    }

    private void release() {
        // Any unregister failure, as on the second run of release, is swallowed so the later
        // teardown steps still run.
        try {
            unregisterSocketReceiver();
        } catch (Exception e) {
        }
        if (this.hotspotManager != null) {
            this.hotspotManager.stop();
        }
        if (!this.keepService) {
            if (this.socketService != null) {
                this.socketService.stopServer();
                this.socketService.stopTransfer();
            }
        }
        // stopHotspot gets true unless keepService is set.
        this.activityHelper.stopHotspot(!this.keepService);
        unbindSocketService();
    }

    final void rebindSocketService() {
        bindSocketService();
    }

    private void unregisterSocketReceiver() {
        BroadcastHelper.unregisterReceiver(this.socketReceiver);
    }

    public void unbindSocketService() {
        // unbindService throws when nothing is bound, as on the second release, so the exception
        // is swallowed.
        try {
            unbindService(this.serviceConnection);
        } catch (Exception e) {
        }
    }

    final void updateHotspotInfo(String ssid, String password, String gatewayIp, boolean qrMode) {
        this.ssid = ssid;
        this.password = password;
        // The device model is shown as the local name even when the SSID is empty.
        this.myName.setText(Build.MODEL);
        if (TextUtils.isEmpty(ssid)) {
            this.showQrLayout.setVisibility(View.GONE);
            this.qrLayout.setVisibility(View.GONE);
            this.ssidText.setVisibility(View.GONE);
            this.pwdText.setVisibility(View.GONE);
            return;
        }
        this.ssidText.setVisibility(View.VISIBLE);
        // current_ssid and new_create_pwd are format strings filled with the raw SSID and
        // password.
        this.ssidText.setText(String.format(getString(R.string.current_ssid), ssid));
        this.ssidLarge.setText(String.format(getString(R.string.current_ssid), ssid));
        if (!TextUtils.isEmpty(password)) {
            this.pwdLarge.setText(String.format(getString(R.string.new_create_pwd), password));
            this.pwdText.setText(String.format(getString(R.string.new_create_pwd), password));
            this.pwdLarge.setVisibility(View.VISIBLE);
            this.pwdText.setVisibility(View.VISIBLE);
        } else {
            this.pwdLarge.setVisibility(View.GONE);
            this.pwdText.setVisibility(View.GONE);
        }
        // The thumbnail and the full-size QR show the same bitmap.
        Bitmap bitmap = createQrBitmap(ssid, password, gatewayIp);
        this.qrImage.setImageBitmap(bitmap);
        this.qrThumb.setImageBitmap(bitmap);
        // The small password line stays hidden when there is no password, as the branch above left it.
        this.pwdText.setVisibility(TextUtils.isEmpty(password) ? View.GONE : View.VISIBLE);
        this.showQrLayout.setVisibility(View.VISIBLE);
        // When qrMode is true, the full-size overlay opens at once.
        if (qrMode) {
            this.qrLayout.setVisibility(View.VISIBLE);
        } else {
            this.qrLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The QR carries the URL-encoded SSID, the password (in PasswordCodec's URL-safe form) when
     * there is one, and the gateway only when it is on the hotspot subnet.
     */
    private Bitmap createQrBitmap(String ssid, String password, String gatewayIp) {
        StringBuffer qrData = new StringBuffer();
        qrData.append("http://ushareit.com/?");
        qrData.append("t=");
        qrData.append(1);
        qrData.append("&d=");
        qrData.append(1);
        qrData.append("&sid=");
        // Uri.encode escapes the SSID, so My Net becomes My%20Net.
        qrData.append(Uri.encode(ssid));
        if (!TextUtils.isEmpty(password)) {
            qrData.append("&ps=");
            qrData.append(PasswordCodec.encode(password));
        }
        if (!TextUtils.isEmpty(gatewayIp)) {
            if (gatewayIp.startsWith(NetworkUtil.getSubnet())) {
                qrData.append("&gateway=" + gatewayIp);
            }
        }
        // Rendered as a 120 dp square, converted to pixels for this display.
        return QrEncoder.encode(qrData.toString(), DisplayUtils.dpToPx(this, 120.0f), DisplayUtils.dpToPx(this, 120.0f));
    }

    final void startHotspotServer(String name, String password) {
        // Hands the server start to TaskExecutor as a named ConnectTask that carries the SSID and
        // password.
        TaskExecutor.execute(new ConnectTask(this, "HotspotStartServer", name, password));
    }

}
