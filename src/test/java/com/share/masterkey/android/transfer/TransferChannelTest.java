package com.share.masterkey.android.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import com.share.masterkey.android.transfer.protocol.AppRecord;
import com.share.masterkey.android.transfer.protocol.CancelRecordsMessage;
import com.share.masterkey.android.transfer.protocol.ContentItemsMessage;
import com.share.masterkey.android.transfer.protocol.PresenceMessage;
import com.share.masterkey.android.transfer.protocol.PresenceMessageBuilder;
import com.share.masterkey.android.transfer.server.ServerManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.files.TransferRecords;
import app.util2.BroadcastHelper;

/**
 * The socket channel and file server on 127.0.0.1, the test playing the peer with the app's own
 * message classes (transfer.md §0, §6, §7).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TransferChannelTest.App.class)
public class TransferChannelTest {
    /** The app holder the shared helpers reach (the app's own Application is start's). */
    public static class App extends lib.app.core.AppHolder {
    }

    private Context context;
    private final List<String> actions = new CopyOnWriteArrayList<>();
    private final List<Intent> intents = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            actions.add(intent.getAction());
            intents.add(intent);
        }
    };
    private Socket peer;

    @Before
    public void setUp() {
        System.setProperty("share.hotspot.subnet", "127.0.0");
        System.setProperty("share.hotspot.gateway", "127.0.0.1");
        System.setProperty("share.local.ip", "127.0.0.1");
        context = RuntimeEnvironment.getApplication();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 127 | 1 << 24;
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        IntentFilter filter = new IntentFilter();
        for (String a : new String[]{"action.socket.online", "action_offline", "action_transfer_end", "action_transfer_error",
                "action_transfer_canceled", "action_transfer_start", "action_connect_failed"})
            filter.addAction(a);
        BroadcastHelper.registerReceiver2(receiver, filter);
        TransferRecords.records.clear();
        RecordManager.getInstance().clearRecords();
    }

    @After
    public void tearDown() throws IOException {
        if (peer != null)
            peer.close();
        SocketManager.getInstance().stop();
        ServerManager.getInstance().stop();
        BroadcastHelper.unregisterReceiver2(receiver);
    }

    // --- the peer's side of the wire ---

    private static byte[] frame(String json) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SocketServer.getInstance().sendMsg(out, json);
        return out.toByteArray();
    }

    /** Next frame with a body; heartbeats (byte 1 == 0) are counted and skipped. */
    private static JSONObject readFrame(InputStream in, int[] heartbeats) throws Exception {
        while (true) {
            byte[] header = new byte[6];
            assertEquals(6, StreamUtils.read(in, header));
            if (header[1] == 0) {
                if (heartbeats != null)
                    heartbeats[0]++;
                continue;
            }
            byte[] body = new byte[StreamUtils.readInt(header, 2)];
            assertEquals(body.length, StreamUtils.read(in, body));
            return new JSONObject(new String(body, "UTF-8"));
        }
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static Socket connect(int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new Socket("127.0.0.1", port);
            } catch (IOException e) {
                if (i > 100)
                    throw e;
                Thread.sleep(50);
            }
        }
    }

    /** The receiving app listening, the peer connected and answered (J1). */
    private SocketService listenAndJoin(String peerPresence) throws Exception {
        SocketService service = Robolectric.setupService(SocketService.class);
        service.startServer(service.getPort());
        peer = connect(55283);
        peer.getOutputStream().write(frame(peerPresence));
        JSONObject reply = readFrame(peer.getInputStream(), null);
        assertEquals("user_presence", reply.getString("msg_type"));
        return service;
    }

    private static File writeFile(String name, int size) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        Files.write(f.toPath(), data);
        return f;
    }

    private static MessageRecord recordOf(File f, String type) {
        MessageRecord r = new MessageRecord();
        r.setName(f.getName());
        r.setFilePath(f.getAbsolutePath());
        r.setLength(f.length());
        r.setType(type);
        r.setTransferType(0);
        return r;
    }

    // --- jobs ---

    /** J1 and the frame rules: a presence split over several writes, heartbeats and an unknown type between. */
    @Test
    public void receiverAnswersPresenceThroughPartialFramesHeartbeatsAndUnknownTypes() throws Exception {
        SocketService service = Robolectric.setupService(SocketService.class);
        int httpPort = service.getPort();
        service.startServer(httpPort);
        peer = connect(55283);
        OutputStream out = peer.getOutputStream();
        out.write(frame("{\"msg_type\":\"no_such_type\"}"));
        out.write(new byte[]{1, 0, 0, 0, 0, 0});
        byte[] presence = frame(PresenceMessage.createPresence("peer", "127.0.0.1").getJson());
        for (int i = 0; i < presence.length; i += 7) {
            out.write(presence, i, Math.min(7, presence.length - i));
            out.flush();
            Thread.sleep(5);
        }
        JSONObject reply = readFrame(peer.getInputStream(), null);
        assertEquals("user_presence", reply.getString("msg_type"));
        assertTrue(reply.getBoolean("presence"));
        assertEquals("127.0.0.1", reply.getString("ip"));
        assertEquals(String.valueOf(httpPort), reply.getString("port"));
        waitFor(() -> actions.contains("action.socket.online"));
        assertTrue(DeviceInfo.getCurrentSession() != null);
    }

    /** J2 and J5: the sending app connects, presents itself, beats, and on exit tells the peer it leaves. */
    @Test
    public void senderConnectsBeatsAndAnnouncesExit() throws Exception {
        try (ServerSocket fake = new ServerSocket(55283)) {
            SocketManager.getInstance().start(context, true, ServerManager.getInstance().getPort(), "127.0.0.1");
            peer = fake.accept();
            InputStream in = peer.getInputStream();
            int[] beats = {0};
            JSONObject hello = readFrame(in, beats);
            assertEquals("user_presence", hello.getString("msg_type"));
            assertTrue(hello.getBoolean("presence"));
            peer.getOutputStream().write(frame(PresenceMessageBuilder.buildPresenceMessage("m.peer", "127.0.0.1", "",
                    "peer", "127.0.0.1")));
            waitFor(() -> actions.contains("action.socket.online"));
            SocketManager.getInstance().sendDisconnect();
            JSONObject bye = readFrame(in, beats);
            assertFalse(bye.getBoolean("presence"));
            assertTrue("heartbeat seen", beats[0] >= 1);
        }
    }

    /** J3 sending side: the app offers a file, serves it over HTTP, and marks it done. */
    @Test
    public void senderOffersAndServesFileByteForByte() throws Exception {
        SocketService service = listenAndJoin(PresenceMessage.createPresence("peer", "127.0.0.1").getJson());
        File f = writeFile("photo.jpg", 300000);
        MessageRecord record = recordOf(f, "file");
        TransferRecords.records.add(record);
        service.sendFiles(Collections.singletonList(record), false);
        assertEquals("contents_session", readFrame(peer.getInputStream(), null).getString("msg_type"));
        JSONObject items = readFrame(peer.getInputStream(), null);
        assertEquals("content_items", items.getString("msg_type"));
        JSONObject item = new JSONArray(items.getString("message")).getJSONObject(0);
        assertEquals(record.getRecordId(), item.getString("record_id"));
        byte[] got = get("http://127.0.0.1:" + ServerManager.getInstance().getPort() + "/download?recordid="
                + item.getString("record_id") + "&filetype=raw");
        assertArrayEquals(Files.readAllBytes(f.toPath()), got);
        waitFor(() -> record.getStatus() == 3 && actions.contains("action_transfer_end"));
        assertEquals(100, record.getPercent());
        assertEquals(1, RecordManager.getInstance().getRecords().size());
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /**
     * J3 receiving side and J4 retry: each offered file lands in its type folder; a path outside
     * the folder is refused, a short body is marked failed, and the resend of it completes.
     */
    @Test
    public void receiverDownloadsRefusesEscapesAndRetriesShortDownloads() throws Exception {
        Map<String, Integer> cut = new ConcurrentHashMap<>();
        List<String> asked = new CopyOnWriteArrayList<>();
        File a = writeFile("notes.txt", 5000), b = writeFile("clip.mp4", 200000);
        MessageRecord ra = recordOf(a, "file"), rb = recordOf(b, "file"), evil = recordOf(a, "file");
        cut.put(rb.getRecordId(), 1000);
        Map<String, File> served = new ConcurrentHashMap<>();
        served.put(ra.getRecordId(), a);
        served.put(rb.getRecordId(), b);
        served.put(evil.getRecordId(), a);
        try (ServerSocket http = new ServerSocket(0)) {
            Thread t = new Thread(() -> serve(http, served, cut, asked));
            t.setDaemon(true);
            t.start();
            JSONObject presence = new JSONObject(PresenceMessage.createPresence("peer", "127.0.0.1").getJson());
            presence.put("port", String.valueOf(http.getLocalPort()));
            listenAndJoin(presence.toString());
            List<MessageRecord> offer = new ArrayList<>();
            Collections.addAll(offer, ra, rb, evil);
            JSONObject items = ContentItemsMessage.buildContentItems("m.peer", "127.0.0.1", "s1", "peer", offer);
            JSONArray list = new JSONArray(items.getString("message"));
            list.getJSONObject(2).put("name", "../../../evil");
            items.put("message", list.toString());
            peer.getOutputStream().write(frame(items.toString()));
            waitFor(() -> TransferRecords.findRecord(ra.getRecordId()) != null && TransferRecords.findRecord(ra.getRecordId()).getStatus() == 3
                    && TransferRecords.findRecord(rb.getRecordId()) != null && TransferRecords.findRecord(rb.getRecordId()).getStatus() == 5
                    && actions.contains("action_transfer_error"));
            MessageRecord got = TransferRecords.findRecord(ra.getRecordId());
            File dir = new File(Environment.getExternalStorageDirectory(), "FastShare/file");
            assertEquals(new File(dir, "notes.txt").getAbsolutePath(), got.getFilePath());
            assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(got.getFilePath()).toPath()));
            assertNull(TransferRecords.findRecord(evil.getRecordId()));
            assertFalse(asked.toString(), asked.toString().contains(evil.getRecordId()));
            // the sender retries: the same record is offered again and now arrives whole
            cut.clear();
            peer.getOutputStream().write(frame(ContentItemsMessage.buildContentItems("m.peer", "127.0.0.1", "s1", "peer",
                    Collections.singletonList(rb)).toString()));
            waitFor(() -> TransferRecords.findRecord(rb.getRecordId()).getStatus() == 3);
            assertArrayEquals(Files.readAllBytes(b.toPath()),
                    Files.readAllBytes(new File(TransferRecords.findRecord(rb.getRecordId()).getFilePath()).toPath()));
        }
    }

    /** J8: a split app's parts arrive together in one folder; the installer service is declared. */
    @Test
    public void receiverStoresSplitApkPartsInOneFolder() throws Exception {
        File base = writeFile("base.apk", 40000), arm = writeFile("config.arm.apk", 3000), en = writeFile("config.en.apk", 2000);
        AppRecord app = new AppRecord();
        app.setAppName("game");
        app.setPackageName("org.example.game");
        app.setFilePath(base.getAbsolutePath());
        app.setType("app");
        app.setLength(base.length() + arm.length() + en.length());
        app.setSplitNames(new String[]{"config.arm", "config.en"});
        Map<String, File> served = new ConcurrentHashMap<>();
        served.put(app.getRecordId(), base);
        served.put("config.arm", arm);
        served.put("config.en", en);
        try (ServerSocket http = new ServerSocket(0)) {
            Thread t = new Thread(() -> serve(http, served, new ConcurrentHashMap<>(), new CopyOnWriteArrayList<>()));
            t.setDaemon(true);
            t.start();
            JSONObject presence = new JSONObject(PresenceMessage.createPresence("peer", "127.0.0.1").getJson());
            presence.put("port", String.valueOf(http.getLocalPort()));
            listenAndJoin(presence.toString());
            peer.getOutputStream().write(frame(ContentItemsMessage.buildContentItems("m.peer", "127.0.0.1", "s1", "peer",
                    Collections.<MessageRecord>singletonList(app)).toString()));
            waitFor(() -> TransferRecords.findRecord(app.getRecordId()) != null
                    && TransferRecords.findRecord(app.getRecordId()).getStatus() == 3);
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "FastShare/app/game");
        assertEquals(new File(dir, "game.apk").getAbsolutePath(), TransferRecords.findRecord(app.getRecordId()).getFilePath());
        assertArrayEquals(Files.readAllBytes(base.toPath()), Files.readAllBytes(new File(dir, "game.apk").toPath()));
        assertArrayEquals(Files.readAllBytes(arm.toPath()), Files.readAllBytes(new File(dir, "config.arm.apk").toPath()));
        assertArrayEquals(Files.readAllBytes(en.toPath()), Files.readAllBytes(new File(dir, "config.en.apk").toPath()));
        context.getPackageManager().getServiceInfo(new android.content.ComponentName(context, SplitApkInstallService.class), 0);
    }

    /** A plain HTTP responder: serves the file of the asked record id, cut short where told. */
    private static void serve(ServerSocket http, Map<String, File> files, Map<String, Integer> cut, List<String> asked) {
        while (!http.isClosed()) {
            try (Socket s = http.accept()) {
                StringBuilder head = new StringBuilder();
                InputStream in = s.getInputStream();
                while (!head.toString().endsWith("\r\n\r\n"))
                    head.append((char) in.read());
                String line = head.substring(0, head.indexOf("\r\n"));
                asked.add(line);
                String id = line.replaceAll(line.contains("split_name=") ? ".*split_name=([^& ]*).*" : ".*recordid=([^& ]*).*", "$1");
                byte[] body = Files.readAllBytes(files.get(id).toPath());
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes());
                out.write(body, 0, cut.containsKey(id) ? cut.get(id) : body.length);
                out.flush();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * J4 cancel, both directions: cancelling on the serving side cuts the stream mid-way and tells
     * the peer; the peer's cancel marks the record cancelled here.
     */
    @Test
    public void cancelCutsTheServedStreamAndPeerCancelsAreApplied() throws Exception {
        listenAndJoin(PresenceMessage.createPresence("peer", "127.0.0.1").getJson());
        File big = writeFile("big.bin", 16 << 20);
        MessageRecord record = recordOf(big, "file");
        TransferRecords.records.add(record);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ServerManager.getInstance().getPort()
                + "/download?recordid=" + record.getRecordId() + "&filetype=raw").openConnection();
        long read = 0;
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            read += in.read(buf);
            TransferRecords.updateRecordStatus(record.getRecordId(), 4);
            ServerManager.getInstance().cancelRecord(record.getRecordId());
            SocketManager.getInstance().sendRecord(record);
            for (int n; (n = in.read(buf)) > 0; )
                read += n;
        } catch (IOException expected) {
            // the cut shows as an early end of the body
        }
        assertTrue("read " + read, read < big.length());
        JSONObject cancel = readFrame(peer.getInputStream(), null);
        assertEquals("cancel_shared_records", cancel.getString("msg_type"));
        assertTrue(cancel.getString("message").contains(record.getRecordId()));
        Thread.sleep(300);
        assertEquals(4, record.getStatus());

        MessageRecord incoming = recordOf(big, "file");
        TransferRecords.records.add(incoming);
        peer.getOutputStream().write(frame(CancelRecordsMessage.buildCancelRecords("m.peer", "127.0.0.1", "peer",
                Collections.singletonList(incoming.getRecordId()))));
        waitFor(() -> actions.contains("action_transfer_canceled"));
        assertEquals(4, incoming.getStatus());
        assertEquals(incoming.getRecordId(), intents.get(actions.indexOf("action_transfer_canceled")).getStringExtra("recordId"));
    }

    /** J5: the peer announcing its exit, or just dropping the line, shows it offline here. */
    @Test
    public void peerLeavingOrDroppingGoesOffline() throws Exception {
        listenAndJoin(PresenceMessage.createPresence("peer", "127.0.0.1").getJson());
        peer.getOutputStream().write(frame(PresenceMessage.createAnnouncePresence("peer", "127.0.0.1").getJson()));
        waitFor(() -> actions.contains("action_offline"));
        actions.clear();
        peer.close();
        waitFor(() -> actions.contains("action_offline"));
    }
}
