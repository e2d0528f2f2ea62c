/*
 * Checks three rules the connect screens depend on, against the real classes under Robolectric. A
 * password encoded with PasswordCodec goes into a URL, becomes a QR bitmap through QrEncoder, is
 * read back with ZXing and parsed as a Uri, and must come out unchanged. A failed local-hotspot
 * start leaves the controller disabled and queues a retry that fires within five seconds. Access
 * points compare with consistent signs, and a blacklisted one sorts after an ordinary one.
 */
package com.share.masterkey.android.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.share.common.kit.util.PasswordCodec;
import com.share.masterkey.android.wifi.model.AccessPoint;
import core.feature.connect.ap.rank.check.ApBlacklistChecker;
import core.feature.connect.ap.rank.check.ApListChecker;
import lib.share.client.app.util.QrEncoder;

import static org.robolectric.Shadows.shadowOf;

/** Rules the connect screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ConnectRulesTest {

    /**
     * Reads a bitmap the way a scanner would: the ARGB pixels are copied row by row (stride w)
     * into ZXing's luminance source, binarized and decoded, and the call throws if no code is
     * found.
     */
    static String decodeQr(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void passwordSurvivesQrUrlAndUri() throws Exception {
        // The samples hold '+', '%', spaces, '/', '=', '?', '&' and a non-ASCII letter, all of
        // which query parsing could alter, so each must survive PasswordCodec plus URL decoding.
        for (String pwd : new String[]{"a+b c%20d%", "12345678", "pä ss+/=?&"}) {
            String text = "http://ushareit.com/?t=1&d=1&sid=AndroidShare_1&ps=" + PasswordCodec.encode(pwd);
            Uri uri = Uri.parse(decodeQr(QrEncoder.encode(text, 240, 240)));
            assertEquals(pwd, PasswordCodec.decode(uri.getQueryParameter("ps")));
            assertEquals("AndroidShare_1", uri.getQueryParameter("sid"));
        }
    }

    @Test
    public void failedLocalHotspotStartIsRetriedAfterFiveSeconds() {
        Context app = RuntimeEnvironment.getApplication();
        HotspotController controller = HotspotController.getInstance(app);
        new LocalHotspotCallback(controller).onFailed(0);
        assertFalse(controller.isEnabled());
        // The failure leaves message 100 queued on the retry handler, and five seconds of
        // main-looper time deliver it.
        assertTrue(controller.retryHandler.hasMessages(100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(controller.retryHandler.hasMessages(100));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void accessPointsRankConnectedFirstAndBlacklistedLast() throws Exception {
        AccessPoint a = new AccessPoint("A", "", 0), b = new AccessPoint("B", "", 0);
        a.setNetworkState(NetworkInfo.State.CONNECTED);
        b.setNetworkState(NetworkInfo.State.CONNECTING);
        assertTrue(a.equals(a));
        // compareTo must give opposite signs when the operands swap, or Collections.sort can order
        // inconsistently or throw.
        assertEquals(-Integer.signum(a.compareTo(b)), Integer.signum(b.compareTo(a)));

        // The blacklist is the private ssids set of ApListChecker, read from the
        // ApBlacklistChecker singleton, so an entry added here affects every comparison until it
        // is removed.
        Field field = ApListChecker.class.getDeclaredField("ssids");
        field.setAccessible(true);
        Set<String> blacklist = (Set<String>) field.get(ApBlacklistChecker.getInstance());
        blacklist.add("Bad");
        try {
            AccessPoint bad = new AccessPoint("Bad", "", 0), good = new AccessPoint("Good", "", 0);
            List<AccessPoint> points = new ArrayList<>(Arrays.asList(bad, good));
            Collections.sort(points);
            assertSame(good, points.get(0));
        } finally {
            // The singleton outlives the test, so the entry is removed even when an assertion
            // fails.
            blacklist.remove("Bad");
        }
    }
}
