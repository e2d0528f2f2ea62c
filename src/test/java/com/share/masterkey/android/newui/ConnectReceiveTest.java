/*
 * Exercises the receiver's hotspot screen over loopback networking. setUp enables a Bluetooth
 * adapter named Phone, registers a real SocketService binder so the activity's bind succeeds, and
 * builds the activity. Each test then reports a started local-only hotspot through
 * LocalHotspotCallback and waits for the QR layout to appear. The tests check the shown name and
 * password, what the QR code carries, the password passed through the Bluetooth name and the name
 * restored afterwards, the hand-off when a sender connects, and the hotspot stopping when the user
 * leaves.
 */
package com.share.masterkey.android.newui;

import static com.share.masterkey.android.newui.ConnectTestSupport.await;
import static com.share.masterkey.android.newui.ConnectTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.masterkey.android.transfer.SocketService;
import com.share.masterkey.android.transfer.protocol.PresenceMessage;
import com.zennora.fastshare.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.Socket;
import java.time.Duration;

import app.bluetooth.BluetoothStatusChecker;
import app.res.drawable.StringResources;
import app.share.common.kit.util.PasswordCodec;

/** The receiving side's hotspot screen. */
@RunWith(RobolectricTestRunner.class)
public class ConnectReceiveTest {
    private static final String SSID = "AndroidShare_ab12";
    /**
     * The space, plus and percent signs make the password only survive if the QR query and the
     * Bluetooth name encode it so it decodes back unchanged.
     */
    private static final String PWD = "pass word+1%";
    private Application app;
    private BluetoothAdapter bluetooth;
    private ActivityController<HotspotCreateActivity> controller;
    private HotspotCreateActivity activity;

    @Before
    public void setUp() throws Exception {
        ConnectTestSupport.loopback();
        app = RuntimeEnvironment.getApplication();
        bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.enable();
        bluetooth.setName("Phone");
        // The service is created directly and its binder registered for its component, so
        // bindService from the activity receives it; hotspotComesUpWithNameAndPassword checks that
        // socketService is set.
        SocketService service = Robolectric.buildService(SocketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SocketService.class),
                service.onBind(new Intent()));
        controller = Robolectric.buildActivity(HotspotCreateActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        ConnectTestSupport.closeChannel();
        // Tests that end the activity themselves may already have destroyed it, so destroy only
        // runs when it has not.
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
    }

    private void hotspotUp(String pwd) throws Exception {
        WifiManager wm = app.getSystemService(WifiManager.class);
        // The screen updates asynchronously after onStarted, so the helper waits for the QR layout
        // before any test reads the screen.
        new LocalHotspotCallback(HotspotController.getInstance(app)).onStarted(ConnectTestSupport.reservation(wm, SSID, pwd));
        await(() -> activity.findViewById(R.id.lay_show_qrcode).getVisibility() == View.VISIBLE);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void hotspotComesUpWithNameAndPassword() throws Exception {
        assertEquals(View.GONE, activity.findViewById(R.id.ssid).getVisibility());
        hotspotUp(PWD);
        assertTrue(text(R.id.ssid).contains(SSID));
        assertTrue(text(R.id.pwd).contains(PWD));
        assertTrue(text(R.id.tv_ssid_large).contains(SSID));
        assertNotNull(activity.socketService);
    }

    @Test
    public void qrCodeCarriesWhatTheSenderNeedsAndPanelsOpenAndClose() throws Exception {
        hotspotUp(PWD);
        ImageView thumb = activity.findViewById(R.id.iv_qrcode_thumb);
        // The thumbnail's bitmap is decoded back to text; sid holds the SSID, ps the password in
        // PasswordCodec form, and gateway the loopback address.
        Uri uri = Uri.parse(ConnectRulesTest.decodeQr(((BitmapDrawable) thumb.getDrawable()).getBitmap()));
        assertTrue(uri.toString().startsWith("http://ushareit.com/?t=1&d=1&"));
        assertEquals(SSID, uri.getQueryParameter("sid"));
        assertEquals(PWD, PasswordCodec.decode(uri.getQueryParameter("ps")));
        assertEquals("127.0.0.1", uri.getQueryParameter("gateway"));
        View large = activity.findViewById(R.id.lay_qrcode);
        click(activity.findViewById(R.id.lay_show_qrcode));
        assertEquals(View.VISIBLE, large.getVisibility());
        // Back first closes the large QR code and leaves the activity open.
        activity.onBackPressed();
        assertEquals(View.GONE, large.getVisibility());
        assertFalse(activity.isFinishing());
        click(activity.findViewById(R.id.lay_show_qrcode));
        click(activity.findViewById(R.id.iv_close_qrcode));
        assertEquals(View.GONE, large.getVisibility());
        click(activity.findViewById(R.id.lay_show_qrcode));
        // Tapping the large code itself also closes it, while its image stays set.
        click(activity.findViewById(R.id.iv_qrcode));
        assertEquals(View.GONE, large.getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_qrcode)).getDrawable());
    }

    @Test
    public void passwordIsAdvertisedInTheBluetoothNameAndTheNameRestored() throws Exception {
        hotspotUp("pass1234+%");
        // The screen renames the Bluetooth adapter to carry the password; waiting for the leading
        // "1" waits for that rename.
        await(() -> bluetooth.getName().startsWith("1"));
        BluetoothStatusChecker sender = new BluetoothStatusChecker();
        sender.start(null);
        // A BluetoothStatusChecker playing the sender gets the name-changed broadcast and must
        // recover the same password for SSID from the new name.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_NAME_CHANGED).putExtra(BluetoothDevice.EXTRA_NAME, bluetooth.getName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pass1234+%", sender.findHotspotBySsid(SSID).getPassword());
        sender.stop();
        // Finishing the activity gives the adapter back its earlier name, "Phone".
        activity.finish();
        assertEquals("Phone", bluetooth.getName());
    }

    @Test
    public void senderOnlineOpensTheTransferScreenAndKeepsTheHotspot() throws Exception {
        hotspotUp(PWD);
        // The test connects to port 55283 where the bound SocketService listens, sends a framed
        // presence message and expects a user_presence reply before the activity finishes.
        try (Socket peer = new Socket("127.0.0.1", 55283)) {
            peer.getOutputStream().write(ConnectTestSupport.frame(
                    PresenceMessage.createPresence("peer", "127.0.0.1").getJson()));
            assertEquals("user_presence", ConnectTestSupport.readFrame(peer.getInputStream()).getString("msg_type"));
            await(() -> activity.isFinishing());
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.share.masterkey.android.transfer.NewTransferActivity", next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", -1));
        assertTrue(activity.isFinishing());
        // On hand-off to NewTransferActivity with type 1 the hotspot stays on, unlike
        // leavingWithoutASenderStopsTheHotspot where finishing without a sender turns it off.
        assertTrue(HotspotController.getInstance(app).isEnabled());
    }

    @Test
    public void leavingWithoutASenderStopsTheHotspot() throws Exception {
        hotspotUp(PWD);
        activity.finish();
        assertFalse(HotspotController.getInstance(app).isEnabled());
    }

    @Test
    public void pollCountTipsWhileWaiting() throws Exception {
        // The tip changes every 1.5 s while waiting: first ap_waiting_tips, then ap_waiting2_tips,
        // and once the hotspot is up it shows waiting_sender_connect_tips.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(app.getString(StringResources.ap_waiting_tips), text(R.id.tv_connect_tip));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(app.getString(StringResources.ap_waiting2_tips), text(R.id.tv_connect_tip));
        hotspotUp(PWD);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(app.getString(StringResources.waiting_sender_connect_tips), text(R.id.tv_connect_tip));
    }
}
