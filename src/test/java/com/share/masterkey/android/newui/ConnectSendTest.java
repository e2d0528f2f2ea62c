package com.share.masterkey.android.newui;

import static com.share.masterkey.android.newui.ConnectTestSupport.await;
import static com.share.masterkey.android.newui.ConnectTestSupport.click;
import static com.share.masterkey.android.newui.ConnectTestSupport.scanResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.share.masterkey.android.newui.scan.QRCodeScanActivity;
import com.share.masterkey.android.newui.scan.QRCodeScanFragment;
import com.share.masterkey.android.transfer.SocketService;
import com.share.masterkey.android.wifi.model.AccessPoint;
import com.zennora.fastshare.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.bluetooth.HotspotInfo;
import app.bluetooth.HotspotNameAssist;
import app.res.drawable.StringResources;
import app.share.common.kit.util.PasswordCodec;
import lib.share.client.app.util.QrEncoder;

/** The sending side: finding the receiver, joining its network, scanning its QR code. */
@RunWith(RobolectricTestRunner.class)
public class ConnectSendTest {
    /**
     * The receiver's network name; it is first in the scan list and is carried in the QR payloads
     * and connect intents.
     */
    private static final String SSID = "AndroidShare_ab12";
    private Application app;
    private WifiManager wm;

    @Before
    public void setUp() throws Exception {
        ConnectTestSupport.loopback();
        app = RuntimeEnvironment.getApplication();
        wm = app.getSystemService(WifiManager.class);
        // Six networks with mixed security and signal levels: the scan screen is expected to show
        // only SSID and "B1x-abcdefgh", and the network list two receivers and three other
        // networks.
        shadowOf(wm).setScanResults(Arrays.asList(scanResult(SSID, "[WPA2-PSK-CCMP][ESS]", -50),
                scanResult("B1x-abcdefgh", "[WPA2-PSK-CCMP][ESS]", -60), scanResult("HomeNet", "[WPA2-PSK-CCMP][ESS]", -40),
                scanResult("Bhome", "[ESS]", -45), scanResult("Guest-Net", "[ESS]", -70), scanResult("B2y-weak", "[ESS]", -1)));
        // The service is created directly and its binder registered for the component, so
        // bindService calls for SocketService receive this instance.
        SocketService service = Robolectric.buildService(SocketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SocketService.class),
                service.onBind(new Intent()));
    }

    /**
     * Controllers of every activity a test starts, in start order, walked by tearDown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * setup() runs the lifecycle through resume and visible, so the returned activity is laid out
     * and its onCreate work has been posted.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    @After
    public void tearDown() {
        ConnectTestSupport.closeChannel();
        for (ActivityController<?> c : started) {
            // Activities a test already finished and destroyed are skipped, so each is destroyed
            // once.
            if (!c.get().isDestroyed()) {
                c.destroy();
            }
        }
        // Runs whatever the destroyed activities posted, so it does not spill into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the name label inside one of the scan screen's hotspot slots.
     */
    private static String neighbor(View hotspotView) {
        return ((TextView) hotspotView.findViewById(R.id.neighbor)).getText().toString();
    }

    @Test
    public void scanShowsOnlyReceiversAndTurnsWifiOn() throws Exception {
        // With Wi-Fi off the disabled panel shows; clicking open_wifi must turn Wi-Fi on and hide
        // the panel before results fill the slots.
        wm.setWifiEnabled(false);
        NewWifiScanActivity activity = start(NewWifiScanActivity.class, null);
        View off = activity.findViewById(R.id.wifi_disabled);
        assertEquals(View.VISIBLE, off.getVisibility());
        click(activity.findViewById(R.id.open_wifi));
        assertTrue(wm.isWifiEnabled());
        assertEquals(View.GONE, off.getVisibility());
        await(() -> activity.findViewById(R.id.hotspotView1).getVisibility() == View.VISIBLE);
        assertEquals(SSID, neighbor(activity.findViewById(R.id.hotspotView1)));
        assertEquals("B1x-abcdefgh", neighbor(activity.findViewById(R.id.hotspotView2)));
        assertEquals(View.GONE, activity.findViewById(R.id.hotspotView3).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.hotspotView4).getVisibility());
        // The scan now returns a single network, and ten seconds of looper time let the screen
        // rescan, so the remaining receiver moves to the first slot and the second slot empties.
        shadowOf(wm).setScanResults(Arrays.asList(scanResult("B1x-abcdefgh", "[WPA2-PSK-CCMP][ESS]", -60)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("B1x-abcdefgh", neighbor(activity.findViewById(R.id.hotspotView1)));
        assertEquals(View.GONE, activity.findViewById(R.id.hotspotView2).getVisibility());
        activity.finish();
    }

    @Test
    public void pickingAReceiverTakesItsPasswordFromTheBluetoothAdvert() throws Exception {
        BluetoothAdapter.getDefaultAdapter().enable();
        NewWifiScanActivity activity = start(NewWifiScanActivity.class, null);
        HotspotNameAssist receiver = new HotspotNameAssist();
        receiver.start(new HotspotInfo("secret99", SSID, "127.0.0.1", 0, 0));
        // The broadcast carries the adapter's name as it stands after receiver.start, and the
        // screen is expected to take the password "secret99" from it.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_NAME_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_NAME, BluetoothAdapter.getDefaultAdapter().getName()));
        await(() -> activity.findViewById(R.id.hotspotView1).getVisibility() == View.VISIBLE);
        click(activity.findViewById(R.id.hotspotView1));
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // Picking the slot opens SenderConnectActivity for result with request 3232, the
        // advertised password and source 0; RESULT_OK on that request finishes the scan screen.
        assertEquals(3232, next.requestCode);
        assertEquals(SenderConnectActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("secret99", next.intent.getStringExtra("pwd"));
        assertEquals(0, next.intent.getIntExtra("source", -1));
        activity.onActivityResult(3232, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        receiver.stop();
    }

    /** After a foreign code the scanner reads on; the receiver's code, seen in two frames, starts one connect. */
    @Test
    public void qrScanAsksForTheCameraThenConnectsToTheReceiverInTheCode() throws Exception {
        NewWifiScanActivity scan = start(NewWifiScanActivity.class, null);
        click(scan.findViewById(R.id.lay_scan_qrcode));
        // Without the camera permission the click first opens the system permission request; once
        // granted and reported with request 2003, the screen opens the scanner for result with
        // request 3231.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(scan).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        scan.onRequestPermissionsResult(2003, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult toScan = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(3231, toScan.requestCode);
        scan.finish();

        QRCodeScanActivity activity = start(QRCodeScanActivity.class, toScan.intent);
        SurfaceView surface = activity.findViewById(R.id.surface_qrscan_preview);
        SurfaceHolder holder = surface.getHolder();
        // The fake holder's callbacks are called by hand so the fragment acts as if the preview
        // surface had appeared.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        // The password holds '+', a space and '%', to check that encoding and the scanner's
        // decoding hand it over unchanged.
        String text = "http://ushareit.com/?t=1&d=1&sid=" + SSID + "&ps=" + PasswordCodec.encode("a+b %c") + "&gateway=127.0.0.1";
        byte[] frame = ConnectTestSupport.nv21(QrEncoder.encode(text, 360, 360));
        QRCodeScanFragment fragment = (QRCodeScanFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(QRCodeScanFragment.class.getName());
        // The scan manager and its camera are private, so they are read by reflection to push
        // preview frames straight to the decoder.
        Object scanner = field(fragment, "scanManager");
        Camera camera = (Camera) field(scanner, "camera");
        // A foreign code goes first; the scanner must keep reading and still act on the receiver's
        // code in the next frame.
        shadowOf(camera).invokePreviewCallback(ConnectTestSupport.nv21(QrEncoder.encode("http://example.com/", 360, 360)));
        decoded(scanner);
        shadowOf(camera).invokePreviewCallback(frame);
        // The first frame with the receiver's code starts the connect with request 124; the same
        // frame is then fed again to check that no second connect starts.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult().requestCode == 124);
        shadowOf(camera).invokePreviewCallback(frame);
        decoded(scanner);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(124, next.requestCode);
        assertEquals(SSID, next.intent.getStringExtra("ssid"));
        assertEquals("a+b %c", next.intent.getStringExtra("pwd"));
        assertEquals("127.0.0.1", next.intent.getStringExtra("gateway"));
        assertEquals(1, next.intent.getIntExtra("source", -1));
        // Drains every remaining started-for-result intent and fails if any of them is another
        // request 124.
        for (ShadowActivity.IntentForResult more; (more = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            assertFalse(more.requestCode == 124);
        }
        // Returning RESULT_OK for the connect intent must finish the scanner.
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    /** Waits until the scanner's frame is decoded and whatever it found has reached the screen. */
    private static void decoded(Object scanner) throws Exception {
        // The flag clears when a frame's decode ends; the short sleep and idle then let a result
        // posted to the main thread be handled.
        await(() -> !(Boolean) field(scanner, "decoding"));
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only fields declared on the object's own class are found; an inherited field raises
     * NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void qrCodeRules() throws Exception {
        QRCodeScanActivity activity = start(QRCodeScanActivity.class, null);
        QRCodeScanFragment fragment = (QRCodeScanFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(QRCodeScanFragment.class.getName());
        fragment.onDecoded(new Result("http://example.com/?sid=" + SSID, null, null, BarcodeFormat.QR_CODE), null, 1f);
        assertNull(shadowOf(activity).getNextStartedActivity());
        fragment.onDecoded(new Result("http://ushareit.com/?t=1&d=1&sid=" + SSID + "&gateway=192.168.43.1", null, null,
                BarcodeFormat.QR_CODE), null, 1f);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("", next.getStringExtra("gateway"));
        assertEquals("", next.getStringExtra("pwd"));
        assertEquals(SSID, next.getStringExtra("ssid"));
        // The connect-to-network link opens NewWifiListActivity for result with request 123; a
        // camera error shows the camera toast and finishes the scanner.
        click(activity.findViewById(R.id.tv_connect_ap));
        ShadowActivity.IntentForResult list = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(123, list.requestCode);
        assertEquals(NewWifiListActivity.class.getName(), list.intent.getComponent().getClassName());
        fragment.onCameraError();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(StringResources.msg_camera_framework_bug), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkListSortsReceiversAndAsksForAPassword() throws Exception {
        NewWifiListActivity activity = start(NewWifiListActivity.class, null);
        RecyclerView share = activity.findViewById(R.id.list);
        RecyclerView other = activity.findViewById(R.id.other_wifi_list);
        // Of the six scan results, two land in the receivers list and three in the other-networks
        // list.
        await(() -> share.getAdapter().getItemCount() == 2 && other.getAdapter().getItemCount() == 3);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_list);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(refresh, "mListener")).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(refresh.isRefreshing());
        // A manual measure and layout gives the RecyclerView child views, so the first row can be
        // clicked.
        share.measure(0, 0);
        share.layout(0, 0, 480, 800);
        click(share.getChildAt(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pwd_dialog_input)).setText("p w+%1234");
        click(dialog.findViewById(R.id.pwd_dialog_ok));
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1131, next.requestCode);
        assertEquals("p w+%1234", next.intent.getStringExtra("pwd"));
        assertEquals(2, next.intent.getIntExtra("source", -1));
        activity.onActivityResult(1131, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    private static Intent connectIntent(String ssid, String pwd, int source) {
        AccessPoint ap = new AccessPoint(ssid, "", 2);
        ap.setPassword(pwd);
        return SenderConnectActivity.createIntent(RuntimeEnvironment.getApplication(), ap, "127.0.0.1", source);
    }

    /**
     * Makes the fakes report a finished join: connection info for ssid with a loopback address,
     * then a NETWORK_STATE_CHANGED broadcast carrying connected Wi-Fi info with the quoted SSID as
     * extra info.
     */
    private void joined(String ssid) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wm).setConnectionInfo(info);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        shadowOf(net).setExtraInfo("\"" + ssid + "\"");
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, net));
    }

    @Test
    public void joinsTheNetworkGoesOnlineAndOpensTheTransferScreen() throws Exception {
        SenderConnectActivity activity = start(SenderConnectActivity.class, connectIntent(SSID, "secret99", 0));
        await(() -> shadowOf(wm).getLastEnabledNetwork() != null);
        // The enabled configuration stores the SSID in double quotes, the form WifiConfiguration
        // uses for text names.
        assertEquals("\"" + SSID + "\"", shadowOf(wm).getWifiConfiguration(shadowOf(wm).getLastEnabledNetwork().first).SSID);
        // The test plays the receiver on port 55283: after the join the activity goes online,
        // connects, sends a frame with presence true, and finishes once the peer's presence
        // message comes back.
        try (ServerSocket receiver = new ServerSocket(55283)) {
            joined(SSID);
            await(() -> Boolean.TRUE.equals(field(activity, "online")));
            // accept blocks the test thread, so the timeout caps the wait at fifteen seconds if
            // the activity never connects.
            receiver.setSoTimeout(15000);
            Socket peer = receiver.accept();
            assertTrue(ConnectTestSupport.readFrame(peer.getInputStream()).getBoolean("presence"));
            peer.getOutputStream().write(ConnectTestSupport.frame(com.share.masterkey.android.transfer.protocol
                    .PresenceMessageBuilder.buildPresenceMessage("m.peer", "127.0.0.1", "", "peer", "127.0.0.1")));
            await(() -> activity.isFinishing());
            peer.close();
        }
        // On success the transfer screen opens with type 0 and the caller gets RESULT_OK.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.share.masterkey.android.transfer.NewTransferActivity", next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedJoinShowsTheRetryView() throws Exception {
        SenderConnectActivity activity = start(SenderConnectActivity.class, connectIntent(SSID, "secret99", 0));
        await(() -> shadowOf(wm).getLastEnabledNetwork() != null);
        View retry = activity.findViewById(R.id.iv_reconnect);
        // No join is reported, so sixteen seconds of looper time bring the timeout: the retry view
        // and timeout tip show, and clicking retry cancels and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(StringResources.connect_timeout_tips),
                ((TextView) activity.findViewById(R.id.tv_connect_tip)).getText().toString());
        click(retry);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectTaskGivesUpAfterItsRetries() throws Exception {
        // A receiver not in any scan: two more scans, then the failure view.
        SenderConnectActivity unseen = start(SenderConnectActivity.class, connectIntent("B9z-gone0000", "secret99", 1));
        await(() -> unseen.findViewById(R.id.iv_reconnect).getVisibility() == View.VISIBLE);
        // The first scan plus the two rescans give 3.
        assertEquals(3, unseen.rescanCount);
        unseen.finish();
        // A receiver's network without a password: ten Bluetooth look-ups, then the failure view.
        SenderConnectActivity noPassword = start(SenderConnectActivity.class, connectIntent(SSID, "", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> noPassword.findViewById(R.id.iv_reconnect).getVisibility() == View.VISIBLE);
        // With an empty password no network is ever enabled in WifiManager.
        assertNull(shadowOf(wm).getLastEnabledNetwork());
    }
}
