/*
 * Runs the invite screens and the invite web server end to end under Robolectric. setUp writes
 * fixed bytes as the app's APK file, points the app's source directory at it, and sets the local
 * IP and hotspot subnet as system properties. The tests cover the store-link screen, the clipboard
 * copy, the Bluetooth share, the hotspot flow through the permission screen, direct HTTP fetches
 * from the file server, and the exit dialog. Shared state is reset in setUp or tearDown:
 * FileProvider roots, the config registry, the system properties and any started server. This
 * keeps tests from seeing each other's leftovers.
 */
package com.share.masterkey.android.invite;

import app.files.FileTypesTest;
import com.zennora.fastshare.StartJobsTest;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.base.config.ConfigManager;
import app.res.drawable.StringResources;
import app.res.drawable.ViewIds;

import com.share.config.InviteConfig;
import com.share.masterkey.android.permission.PermissionRequestActivity;
import com.share.masterkey.android.permission.PermissionRequestActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The invite screens and the invite web server, through the real classes. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    /**
     * The app's package id; it appears in the store link, the file provider authority and the APK
     * download path.
     */
    private static final String PKG = "com.zennora.fastshare.lite";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The bytes written as the installed APK; the Bluetooth and download tests compare the files
     * they get against exactly these bytes.
     */
    private final byte[] apk = "PK\3\4 not really an apk, but its bytes".getBytes();
    /**
     * Set by any test that starts a server, so tearDown can stop it and free its port.
     */
    private InviteFileServer server;

    @Before
    public void setUp() throws Exception {
        // The file provider caches its roots for the whole process while Robolectric moves storage
        // between tests, so the roots are cleared first.
        FileTypesTest.forgetFileProviderRoots();
        // Set here and cleared in tearDown; the hotspot test expects the served URL to use
        // 127.0.0.1.
        System.setProperty("share.local.ip", "127.0.0.1");
        System.setProperty("share.hotspot.subnet", "127.0.0");
        File file = new File(app.getCacheDir(), "base.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apk);
        }
        setSourceDir(file.getPath());
    }

    @After
    public void tearDown() throws Exception {
        // The config registry is a singleton, so a registration made by one test would otherwise
        // remain for later tests.
        StartJobsTest.forgetConfigRegistry();
        System.clearProperty("share.local.ip");
        System.clearProperty("share.hotspot.subnet");
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Points both the application's ApplicationInfo and the package manager's record at the file,
     * so whichever one the code reads, it finds the same bytes.
     */
    private void setSourceDir(String path) {
        app.getApplicationInfo().sourceDir = path;
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PKG).applicationInfo.sourceDir = path;
    }

    /**
     * Reuses the permission screen test's click helper.
     */
    private static void click(View view) {
        PermissionRequestActivityTest.click(view);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in 4 KB chunks until read stops returning data, then closes the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Status code, then the body (empty when none). */
    private static Object[] get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        int code = c.getResponseCode();
        // Bodies of 400-and-up responses come on the error stream, which can be null, so an empty
        // array is returned instead.
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        return new Object[]{code, in == null ? new byte[0] : read(in)};
    }

    private InviteMainActivity inviteScreen() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are ready to use.
        return Robolectric.buildActivity(InviteMainActivity.class).setup().get();
    }

    @Test
    public void inviteScreenShowsStoreLinkAndQr() throws Exception {
        InviteMainActivity activity = inviteScreen();
        String label = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
        TextView title = activity.findViewById(ViewIds.tv_title_left);
        // The title is the invite text with the app's label filled in.
        assertEquals(app.getString(StringResources.home_invite_text, label), title.getText().toString());
        TextView url = activity.findViewById(ViewIds.tv_invite_main_gp_url);
        assertEquals("https://play.google.com/store/apps/details?id=" + PKG, url.getText().toString());
        assertNotNull(((ImageView) activity.findViewById(ViewIds.img_invite_main_qr)).getDrawable());
        // Without an invite_share config the tips stay hidden.
        assertEquals(View.GONE, activity.findViewById(ViewIds.layout_invite_main_tips).getVisibility());

        // the "invite_share" config turns the tips on (the registry is a singleton: registered anew for this app)
        StartJobsTest.forgetConfigRegistry();
        ConfigManager.getInstance(app).register("invite_share", InviteConfig.class);
        // commit() writes synchronously, so the value is stored before the next screen is built.
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putString("invite_share", "{\"enabled\":true}").commit();
        // A fresh screen picks up the config that is now stored.
        activity = inviteScreen();
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.layout_invite_main_tips).getVisibility());
        TextView tips = activity.findViewById(ViewIds.tv_invite_main_tips);
        assertEquals(app.getString(StringResources.invite_share_tips, label, "Wi-Fi Master"), tips.getText().toString());
    }

    @Test
    public void copyLinkPutsItOnClipboard() {
        InviteMainActivity activity = inviteScreen();
        click(activity.findViewById(ViewIds.tv_invite_main_gp_url));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://play.google.com/store/apps/details?id=" + PKG, clipboard.getText().toString());
        // The copy is confirmed with a toast showing the copy-ok text.
        assertEquals(app.getString(StringResources.root_copy_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bluetoothInviteSendsOwnApk() throws IOException {
        InviteMainActivity activity = inviteScreen();
        click(activity.findViewById(ViewIds.tv_invite_main_bt));
        // The Bluetooth tap opens a BluetoothShareDialog; its OK button dismisses it and starts
        // the send.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BluetoothShareDialog);
        click(dialog.findViewById(ViewIds.tv_invite_main_bt_dialog_ok));
        assertFalse(dialog.isShowing());

        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.android.bluetooth", send.getPackage());
        // The APK is shared through the file provider from an install folder named after the app
        // label, not from sourceDir itself.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(PKG + ".fileprovider", uri.getAuthority());
        String label = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
        assertEquals("/install/" + label + ".apk", uri.getPath());
        // The copy in external files holds the exact bytes of the source APK.
        assertArrayEquals(apk, read(new FileInputStream(new File(app.getExternalFilesDir("install"), label + ".apk"))));
    }

    @Test
    public void hotspotInviteGoesThroughPermissionScreenThenServesPage() throws Exception {
        click(inviteScreen().findViewById(ViewIds.tv_invite_main_wlan));
        // The hotspot tap first goes to the permission screen, which names the hotspot activity as
        // its target and asks for location and Wi-Fi.
        Intent gate = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals(InviteByHotSpotActivity.class.getName(), gate.getStringExtra("target_activity"));
        assertTrue(gate.getBooleanExtra("need_location", false) && gate.getBooleanExtra("need_wifi", false));

        InviteByHotSpotActivity activity = Robolectric.buildActivity(InviteByHotSpotActivity.class).setup().get();
        // Simulates the hotspot coming up with a given SSID and password.
        new HotspotCallback(activity).onHotspotCreated("FastShare-ab12", "12345678");
        // Polls up to 200 times at 50 ms (10 s in all), idling the main looper each time so posted
        // UI updates run, until the URL text appears.
        for (int i = 0; i < 200 && activity.urlView.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server = activity.server;
        String url = activity.urlView.getText().toString();
        // The URL is built from the local IP set in setUp and the port the server actually bound.
        assertEquals("http://127.0.0.1:" + server.getListeningPort(), url);
        assertEquals("FastShare-ab12", activity.ssidView.getText().toString());
        assertEquals("12345678", activity.passwordView.getText().toString());
        assertEquals(View.GONE, activity.findViewById(ViewIds.layout_invite_hot_spot_loading).getVisibility());
        assertNotNull(activity.qrCodeView.getDrawable());
        assertEquals(200, get(url + "/")[0]);
    }

    @Test
    public void friendDownloadsPageLogoAndApk() throws Exception {
        // Port 0 lets the system pick a free port, which is read back with getListeningPort.
        server = new InviteFileServer(0);
        server.start();
        String base = "http://127.0.0.1:" + server.getListeningPort();
        Object[] home = get(base + "/");
        String page = new String((byte[]) home[1], "UTF-8");
        assertEquals(200, home[0]);
        assertTrue(page.contains("/apps/" + PKG + ".apk") && page.contains(app.getString(StringResources.invite_h5_download)));
        assertFalse(page.contains("__"));
        // any other path gets the home page too
        assertEquals(page, new String((byte[]) get(base + "/some/where")[1], "UTF-8"));
        // The favicon path returns the logo asset's bytes unchanged.
        assertArrayEquals(read(app.getAssets().open("h5_logo_lite.png")), (byte[]) get(base + "/favicon.png")[1]);
        assertArrayEquals(apk, (byte[]) get(base + "/apps/" + PKG + ".apk")[1]);

        // a response that can't be built (the APK is gone) has no body
        setSourceDir(new File(app.getCacheDir(), "missing.apk").getPath());
        // The same APK URL now expects status 500; get gives an empty array when there is no error
        // body.
        Object[] failed = get(base + "/apps/" + PKG + ".apk");
        assertEquals(500, failed[0]);
        assertEquals(0, ((byte[]) failed[1]).length);
    }

    @Test
    public void leavingAsksThenStopsHotspotAndServer() throws IOException {
        ActivityController<InviteByHotSpotActivity> controller = Robolectric.buildActivity(InviteByHotSpotActivity.class).setup();
        InviteByHotSpotActivity activity = controller.get();
        // The activity's server is replaced with one started here, so its shutdown can be checked
        // afterwards.
        server = activity.server = new InviteFileServer(0);
        server.start();
        // The first back press only shows the exit dialog; the negative button closes it and the
        // activity stays.
        activity.onBackPressed();
        assertTrue(activity.exitDialog.isShowing());
        click(activity.exitDialog.findViewById(ViewIds.comm_dialog_negative_button));
        assertFalse(activity.exitDialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The positive button finishes the activity; destroying it must then stop the server.
        click(activity.exitDialog.findViewById(ViewIds.comm_dialog_positive_button));
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertFalse(server.isAlive());
    }
}
