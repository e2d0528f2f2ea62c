package com.share.masterkey.android.transfer;

import app.files.FileTypesTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.share.masterkey.android.transfer.protocol.PresenceMessage;
import com.share.masterkey.android.transfer.server.ServerManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.files.TransferRecords;
import app.util2.BroadcastHelper;

import lib.app.core.AppHolder;

/**
 * The app's transfer layer on 127.0.0.1 with the test playing the peer: frames built and read with the
 * app's own message classes, files served by a plain HTTP responder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PeerTestBase.App.class)
public abstract class PeerTestBase {
    /** The app holder the shared helpers reach (the app's own Application is start's). */
    public static class App extends AppHolder {
    }

    protected Context context;
    /**
     * Actions and intents are appended together, so the same index refers to one broadcast. The
     * lists are copy-on-write because tests read them while broadcasts keep arriving.
     */
    protected final List<String> actions = new CopyOnWriteArrayList<>();
    protected final List<Intent> intents = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            actions.add(intent.getAction());
            intents.add(intent);
        }
    };
    protected Socket peer;
    private ActivityController<NewTransferActivity> screen;

    @Before
    public void setUp() throws Exception {
        FileTypesTest.forgetFileProviderRoots();
        System.setProperty("share.hotspot.subnet", "127.0.0");
        System.setProperty("share.hotspot.gateway", "127.0.0.1");
        System.setProperty("share.local.ip", "127.0.0.1");
        context = RuntimeEnvironment.getApplication();
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo holds the address low byte first: 127 in the low byte and 1 in the high byte
        // give 0x0100007F, which is 127.0.0.1.
        dhcp.gateway = 127 | 1 << 24;
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        IntentFilter filter = new IntentFilter();
        // Only these transfer broadcasts are logged.
        for (String a : new String[]{"action.socket.online", "action_offline", "action_transfer_end", "action_transfer_error",
                "action_transfer_canceled", "action_transfer_start", "action_connect_failed"})
            filter.addAction(a);
        BroadcastHelper.registerReceiver(receiver, filter);
        TransferRecords.records.clear();
        RecordManager.getInstance().clearRecords();
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) // the broadcast manager outlives the test's application: the screen must unregister
            screen.pause().stop().destroy();
        if (peer != null)
            peer.close();
        SocketManager.getInstance().stop();
        ServerManager.getInstance().stop();
        // Sessions and beats of this test end now, not seconds into the next one (each ends with
        // an offline broadcast).
        for (TransferChannel channel : new TransferChannel[]{SocketServer.getInstance(), SocketClient.instance})
            if (channel != null && channel.executor != null)
                channel.executor.shutdownNow();
        // The pause lets the offline broadcasts be posted, and the idle delivers them before the
        // receiver is removed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        BroadcastHelper.unregisterReceiver(receiver);
    }

    // --- the peer's side of the wire ---

    static byte[] frame(String json) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The app's own sender encodes into a buffer, so the peer's frames match the app's wire
        // format exactly.
        SocketServer.getInstance().sendMsg(out, json);
        return out.toByteArray();
    }

    /** Next frame with a body; heartbeats (byte 1 == 0) are counted and skipped. */
    static JSONObject readFrame(InputStream in, int[] heartbeats) throws Exception {
        while (true) {
            // A header is 6 bytes. Byte 1 tells heartbeats (0) from frames with a body, whose
            // length is an int at offset 2. A short read fails the assertion.
            byte[] header = new byte[6];
            assertEquals(6, StreamUtils.read(in, header));
            if (header[1] == 0) {
                // The one-element array lets the caller count skipped heartbeats, and null ignores
                // them.
                if (heartbeats != null)
                    heartbeats[0]++;
                continue;
            }
            byte[] body = new byte[StreamUtils.readInt(header, 2)];
            assertEquals(body.length, StreamUtils.read(in, body));
            return new JSONObject(new String(body, "UTF-8"));
        }
    }

    void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 15000);
    }

    void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The condition is polled every 50 ms with the main looper idled, so posted callbacks and
        // broadcasts can make it true. Past the deadline the test fails with "timed out".
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static Socket connect(int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                Socket s = new Socket("127.0.0.1", port);
                s.setSoTimeout(30000); // a missing frame fails the test instead of hanging it
                return s;
            } catch (IOException e) {
                // Up to 102 attempts about 50 ms apart, covering a server that is not yet
                // listening. The last IOException is rethrown.
                if (i > 100)
                    throw e;
                Thread.sleep(50);
            }
        }
    }

    /** The receiving app listening, the peer connected and answered. */
    SocketService listenAndJoin(String peerPresence) throws Exception {
        SocketService service = Robolectric.setupService(SocketService.class);
        service.startServer(service.getPort());
        // The peer dials fixed port 55283, so the server started above has to be listening there.
        peer = connect(55283);
        peer.getOutputStream().write(frame(peerPresence));
        // The first frame with a body must be the app's presence reply.
        JSONObject reply = readFrame(peer.getInputStream(), null);
        assertEquals("user_presence", reply.getString("msg_type"));
        return service;
    }

    static File writeFile(String name, int size) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] data = new byte[size];
        // Seeding with the size gives the same bytes for the same size on every run.
        new Random(size).nextBytes(data);
        Files.write(f.toPath(), data);
        return f;
    }

    static MessageRecord recordOf(File f, String type) {
        MessageRecord r = new MessageRecord();
        r.setName(f.getName());
        r.setFilePath(f.getAbsolutePath());
        r.setLength(f.length());
        r.setType(type);
        r.setTransferType(0);
        return r;
    }

    /** The transfer screen as the app opens it (type 0 sending, 1 receiving), bound to the service. */
    NewTransferActivity open(SocketService service, int type) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, SocketService.class), service.onBind(null));
        screen = Robolectric.buildActivity(NewTransferActivity.class,
                new Intent(context, NewTransferActivity.class).putExtra("type", type)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** A plain HTTP responder on a free port, serving until the test closes it. */
    static ServerSocket httpPeer(Map<String, File> files, Map<String, Integer> cut, List<String> asked) throws IOException {
        // Port 0 picks a free port. The serving thread is a daemon so it cannot keep the JVM
        // alive.
        ServerSocket http = new ServerSocket(0);
        Thread t = new Thread(() -> serve(http, files, cut, asked));
        t.setDaemon(true);
        t.start();
        return http;
    }

    /** The peer's presence, naming its HTTP responder as the file server. */
    static String presenceFor(ServerSocket http) throws Exception {
        JSONObject presence = new JSONObject(PresenceMessage.createPresence("peer", "127.0.0.1").getJson());
        // The presence's port is replaced with the responder's port, as a string.
        presence.put("port", String.valueOf(http.getLocalPort()));
        return presence.toString();
    }

    /** A plain HTTP responder: serves the file of the asked record id, cut short where told; an unknown id gets 404. */
    static void serve(ServerSocket http, Map<String, File> files, Map<String, Integer> cut, List<String> asked) {
        while (!http.isClosed()) {
            try (Socket s = http.accept()) {
                StringBuilder head = new StringBuilder();
                InputStream in = s.getInputStream();
                // Reads the request one byte at a time until the blank line ending the headers.
                while (!head.toString().endsWith("\r\n\r\n"))
                    head.append((char) in.read());
                String line = head.substring(0, head.indexOf("\r\n"));
                asked.add(line);
                // The id comes from split_name when the request has one, otherwise from recordid.
                // For example, "GET /f?recordid=7&x=1 HTTP/1.1" yields "7".
                String id = line.replaceAll(line.contains("split_name=") ? ".*split_name=([^& ]*).*" : ".*recordid=([^& ]*).*", "$1");
                File file = files.get(id);
                byte[] body = file != null ? Files.readAllBytes(file.toPath()) : "no such record".getBytes();
                OutputStream out = s.getOutputStream();
                // Content-Length is always the full body length, so a cut entry leaves the client
                // short of the bytes it was promised.
                out.write(("HTTP/1.1 " + (file != null ? "200 OK" : "404 Not Found") + "\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes());
                out.write(body, 0, cut.containsKey(id) ? cut.get(id) : body.length);
                out.flush();
            } catch (IOException e) {
                // accept throws once the test closes the socket, which ends the loop and the
                // thread.
                return;
            }
        }
    }

    static byte[] get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies until read returns zero or -1, in 8 KB chunks.
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
