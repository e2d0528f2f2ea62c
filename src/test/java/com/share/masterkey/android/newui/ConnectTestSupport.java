package com.share.masterkey.android.newui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import com.share.masterkey.android.transfer.SocketManager;
import com.share.masterkey.android.transfer.SocketServer;
import com.share.masterkey.android.transfer.StreamUtils;
import com.share.masterkey.android.transfer.server.ServerManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Devices played for the connect tests: the hotspot's reservation, scan results, camera frames; loopback settings. */
final class ConnectTestSupport {

    /** Addresses of the hotspot network point at this machine. */
    static void loopback() throws Exception {
        System.setProperty("share.hotspot.subnet", "127.0.0");
        System.setProperty("share.hotspot.gateway", "127.0.0.1");
        System.setProperty("share.local.ip", "127.0.0.1");
        Field f = HotspotController.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Clearing the static singleton makes the next getInstance build a fresh controller
        // instead of reusing one from an earlier test.
        f.set(null, null);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo keeps the gateway as an int with the first octet in the low byte, so 0x0100007f
        // reads 127.0.0.1.
        dhcp.gateway = 0x0100007f;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
    }

    static WifiManager.LocalOnlyHotspotReservation reservation(WifiManager wm, String ssid, String pwd) throws Exception {
        SoftApConfiguration conf = new SoftApConfiguration.Builder().setSsid(ssid)
                .setPassphrase(pwd, SoftApConfiguration.SECURITY_TYPE_WPA2_PSK).build();
        // The reservation's constructor is not public, so it is opened and called by reflection
        // with the configuration built above.
        Constructor<WifiManager.LocalOnlyHotspotReservation> c = WifiManager.LocalOnlyHotspotReservation.class
                .getDeclaredConstructor(WifiManager.class, SoftApConfiguration.class);
        c.setAccessible(true);
        return c.newInstance(wm, conf);
    }

    static ScanResult scanResult(String ssid, String caps, int level) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        // The last BSSID digit is the SSID hash mod 10 made non-negative, so it is 0 to 9;
        // different names can share a BSSID.
        r.BSSID = "02:00:00:00:00:0" + Math.abs(ssid.hashCode() % 10);
        r.capabilities = caps;
        r.level = level;
        return r;
    }

    /** Runs the main looper until the condition holds (worker threads take part). */
    static void await(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 100 ms looper time, about 20 s, each followed by 25 ms of real
        // sleep so worker threads progress; the final check fails the test if the condition never
        // held.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("condition not reached", condition.call());
    }

    /** An NV21 preview frame (640x480) with the bitmap's luminance at its top left. */
    static byte[] nv21(Bitmap bitmap) {
        int w = 640, h = 480;
        // NV21 is a full Y plane followed by interleaved chroma at half width and height, so
        // 640x480 takes 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        // Luminance starts white and chroma at 128, the neutral value, giving a plain white frame.
        Arrays.fill(frame, w * h, frame.length, (byte) 128);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Each pixel's low byte is thresholded to black or white and drawn at offset
                // (40,40); a 360x360 code fits because 40+360 <= 480.
                frame[(y + 40) * w + x + 40] = (byte) ((bitmap.getPixel(x, y) & 0xff) > 127 ? 0xff : 0);
            }
        }
        return frame;
    }

    /** A frame of the transfer channel (the peer's side of the wire). */
    static byte[] frame(String json) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // sendMsg writes the channel's framing into the buffer, so the bytes can go to the app
        // from the peer's end.
        SocketServer.getInstance().sendMsg(out, json);
        return out.toByteArray();
    }

    /** The next frame with a body (heartbeats skipped). */
    static JSONObject readFrame(InputStream in) throws Exception {
        while (true) {
            byte[] header = new byte[6];
            StreamUtils.read(in, header);
            // Of the six header bytes, a zero at index 1 marks a frame with no body, which is
            // skipped; otherwise the int at offset 2 gives the body length.
            if (header[1] != 0) {
                byte[] body = new byte[StreamUtils.readInt(header, 2)];
                StreamUtils.read(in, body);
                return new JSONObject(new String(body, "UTF-8"));
            }
        }
    }

    /** Ends the channel a test opened. */
    static void closeChannel() {
        // Stops both the client and the server side, so no socket carries into the next test.
        SocketManager.getInstance().stop();
        ServerManager.getInstance().stop();
    }

    /** A click past the 300 ms click throttle. */
    static void click(View v) throws Exception {
        // 310 ms of real sleep and 400 ms of looper time pass the throttle on both clocks;
        // performClick returns true only if a click listener ran.
        Thread.sleep(310);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ConnectTestSupport() {
    }
}
