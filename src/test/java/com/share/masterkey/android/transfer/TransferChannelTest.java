/*
 * Drives the app's socket channel and HTTP file server from the peer's side. Each test either
 * starts the app as receiver and connects to it on port 55283, or listens on that port for the app
 * as sender. It then exchanges framed JSON messages with the app through the base class's frame
 * and readFrame helpers. Offers travel as content_items frames while the bytes go over HTTP,
 * either from the app's own server or from a fake HTTP peer whose bodies, cut lengths and request
 * log the test controls. Outcomes are checked through the shared record lists, the collected
 * broadcast actions and the files written under FastShare in external storage.
 */
package com.share.masterkey.android.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.content.ComponentName;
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
import org.junit.Test;
import org.robolectric.Robolectric;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import app.files.TransferRecords;

/** The socket channel, file server and downloads, the test playing the peer. */
public class TransferChannelTest extends PeerTestBase {

    // --- jobs ---

    /** The frame rules: a presence split over several writes, heartbeats and an unknown type between. */
    @Test
    public void receiverAnswersPresenceThroughPartialFramesHeartbeatsAndUnknownTypes() throws Exception {
        // The HTTP port is taken from the service before startServer, so the presence reply can be
        // checked to advertise it as text.
        SocketService service = Robolectric.setupService(SocketService.class);
        int httpPort = service.getPort();
        service.startServer(httpPort);
        // The test connects as the peer on the channel port; the fake listener in the sender test
        // uses the same port.
        peer = connect(55283);
        OutputStream out = peer.getOutputStream();
        // An unknown message type and a raw six-byte write go first; the receiver has to get past
        // both and still answer the presence that follows.
        out.write(frame("{\"msg_type\":\"no_such_type\"}"));
        out.write(new byte[]{1, 0, 0, 0, 0, 0});
        byte[] presence = frame(PresenceMessage.createPresence("peer", "127.0.0.1").getJson());
        // The presence frame goes out 7 bytes at a time with a flush and a 5 ms pause, so a
        // 100-byte frame arrives in 15 pieces (14 of 7, one of 2) that the receiver must join
        // before parsing.
        for (int i = 0; i < presence.length; i += 7) {
            out.write(presence, i, Math.min(7, presence.length - i));
            out.flush();
            Thread.sleep(5);
        }
        // The reply is the receiver's own presence, giving the loopback address and the HTTP port
        // as a string.
        JSONObject reply = readFrame(peer.getInputStream(), null);
        assertEquals("user_presence", reply.getString("msg_type"));
        assertTrue(reply.getBoolean("presence"));
        assertEquals("127.0.0.1", reply.getString("ip"));
        assertEquals(String.valueOf(httpPort), reply.getString("port"));
        // Going online is seen through the broadcast actions gathered by the base class, and a
        // current session must exist afterwards.
        waitFor(() -> actions.contains("action.socket.online"));
        assertTrue(DeviceInfo.getCurrentSession() != null);
    }

    /** The sending app connects, presents itself, beats, and on exit tells the peer it leaves. */
    @Test
    public void senderConnectsBeatsAndAnnouncesExit() throws Exception {
        // Here the test plays the receiver: it listens on the channel port before start is called,
        // so the app's outgoing connection has something to accept.
        try (ServerSocket fake = new ServerSocket(55283)) {
            SocketManager.getInstance().start(context, true, ServerManager.getInstance().getPort(), "127.0.0.1");
            peer = fake.accept();
            // A 30 s read timeout makes a missing frame fail the test instead of hanging it.
            peer.setSoTimeout(30000);
            InputStream in = peer.getInputStream();
            // One counter array is passed to both reads, so heartbeats seen while waiting for
            // either frame add up for the single check below.
            int[] beats = {0};
            JSONObject hello = readFrame(in, beats);
            assertEquals("user_presence", hello.getString("msg_type"));
            assertTrue(hello.getBoolean("presence"));
            // The test's presence reply completes the join; the disconnect is sent only after the
            // online broadcast.
            peer.getOutputStream().write(frame(PresenceMessageBuilder.buildPresenceMessage("m.peer", "127.0.0.1", "\"peer-net\"",
                    "peer", "127.0.0.1")));
            waitFor(() -> actions.contains("action.socket.online"));
            // sendDisconnect has to put a presence frame with presence false on the line before it
            // is closed.
            SocketManager.getInstance().sendDisconnect();
            JSONObject bye = readFrame(in, beats);
            assertFalse(bye.getBoolean("presence"));
            assertTrue("heartbeat seen", beats[0] >= 1);
            peer.close();
        }
        // the lost line: the client retries on it three times, then shows the peer offline
        waitFor(() -> actions.contains("action_offline"));
    }

    /** Sending side: the app offers a file, serves it over HTTP, and marks it done. */
    @Test
    public void senderOffersAndServesFileByteForByte() throws Exception {
        // listenAndJoin returns the service already joined by the test's presence, with peer as
        // the open channel.
        SocketService service = listenAndJoin(PresenceMessage.createPresence("peer", "127.0.0.1").getJson());
        File f = writeFile("photo.jpg", 300000);
        MessageRecord record = recordOf(f, "file");
        TransferRecords.records.add(record);
        // The second argument is false here; the offer is then read from the channel as two frames
        // in order.
        service.sendFiles(Collections.singletonList(record), false);
        assertEquals("contents_session", readFrame(peer.getInputStream(), null).getString("msg_type"));
        JSONObject items = readFrame(peer.getInputStream(), null);
        assertEquals("content_items", items.getString("msg_type"));
        JSONObject item = new JSONArray(items.getString("message")).getJSONObject(0);
        assertEquals(record.getRecordId(), item.getString("record_id"));
        // The peer fetches the record from the app's own server by the id taken from the offer,
        // with filetype=raw.
        byte[] got = get("http://127.0.0.1:" + ServerManager.getInstance().getPort() + "/download?recordid="
                + item.getString("record_id") + "&filetype=raw");
        assertArrayEquals(Files.readAllBytes(f.toPath()), got);
        // The status and the end broadcast can trail the last byte, so they are polled rather than
        // asserted at once.
        waitFor(() -> record.getStatus() == 3 && actions.contains("action_transfer_end"));
        assertEquals(100, record.getPercent());
        assertEquals(1, RecordManager.getInstance().getRecords().size());
    }


    /**
     * Receiving side and retry: each offered file lands in its type folder under its own extension; a path outside
     * the folder is refused, a short body or an error answer is marked failed, and the resend of the short one completes.
     */
    @Test
    public void receiverDownloadsRefusesEscapesAndRetriesShortDownloads() throws Exception {
        // cut maps a record id to the byte count after which the fake HTTP peer stops that body;
        // asked logs every request it receives.
        Map<String, Integer> cut = new ConcurrentHashMap<>();
        List<String> asked = new CopyOnWriteArrayList<>();
        // The song's name holds a space, which must survive into the saved file name.
        File a = writeFile("notes.txt", 5000), b = writeFile("clip.mp4", 200000), song = writeFile("road trip.m4a", 3000);
        // evil reuses a's file, so only its rewritten name makes it refusable; gone's file is
        // written but never put in served, so the fake peer has no body for it.
        MessageRecord ra = recordOf(a, "file"), rb = recordOf(b, "file"), evil = recordOf(a, "file"), music = recordOf(song, "music"),
                gone = recordOf(writeFile("gone.txt", 10), "file");
        // rb's 200000-byte body is cut after 1000 bytes, giving the short download.
        cut.put(rb.getRecordId(), 1000);
        Map<String, File> served = new ConcurrentHashMap<>();
        served.put(ra.getRecordId(), a);
        served.put(rb.getRecordId(), b);
        served.put(evil.getRecordId(), a);
        served.put(music.getRecordId(), song);
        try (ServerSocket http = httpPeer(served, cut, asked)) {
            // presenceFor advertises the fake HTTP peer, so the app fetches offered files from it.
            listenAndJoin(presenceFor(http));
            List<MessageRecord> offer = new ArrayList<>();
            Collections.addAll(offer, ra, rb, evil, music, gone);
            JSONObject items = ContentItemsMessage.buildContentItems("m.peer", "127.0.0.1", "s1", "peer", offer);
            JSONArray list = new JSONArray(items.getString("message"));
            // Index 2 is evil in the offer order ra, rb, evil, music, gone; its name is rewritten
            // to climb out of the target folder.
            list.getJSONObject(2).put("name", "../../../evil");
            items.put("message", list.toString());
            peer.getOutputStream().write(frame(items.toString()));
            // The wait ends only when the four other records reach their final states and the
            // error broadcast has been sent: ra and music at status 3, rb and gone at status 5.
            waitFor(() -> TransferRecords.findRecord(ra.getRecordId()) != null && TransferRecords.findRecord(ra.getRecordId()).getStatus() == 3
                    && TransferRecords.findRecord(rb.getRecordId()) != null && TransferRecords.findRecord(rb.getRecordId()).getStatus() == 5
                    && TransferRecords.findRecord(gone.getRecordId()) != null && TransferRecords.findRecord(gone.getRecordId()).getStatus() == 5
                    && TransferRecords.findRecord(music.getRecordId()) != null && TransferRecords.findRecord(music.getRecordId()).getStatus() == 3
                    && actions.contains("action_transfer_error"));
            MessageRecord got = TransferRecords.findRecord(ra.getRecordId());
            // Plain files land in FastShare/file under external storage with the offered name,
            // here notes.txt.
            File dir = new File(Environment.getExternalStorageDirectory(), "FastShare/file");
            assertEquals(new File(dir, "notes.txt").getAbsolutePath(), got.getFilePath());
            assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(got.getFilePath()).toPath()));
            File musicDir = new File(Environment.getExternalStorageDirectory(), "FastShare/music");
            assertArrayEquals(Files.readAllBytes(song.toPath()), Files.readAllBytes(new File(musicDir, "road trip.m4a").toPath()));
            // The failed download leaves no file behind.
            assertFalse(new File(dir, "gone.txt").exists());
            // The escaping entry is neither kept as a record nor requested, so its id appears in
            // neither the records nor the request log.
            assertNull(TransferRecords.findRecord(evil.getRecordId()));
            assertFalse(asked.toString(), asked.toString().contains(evil.getRecordId()));
            // the sender retries: the same record is offered again and now arrives whole
            cut.clear();
            peer.getOutputStream().write(frame(ContentItemsMessage.buildContentItems("m.peer", "127.0.0.1", "s1", "peer",
                    Collections.singletonList(rb)).toString()));
            // The resend reuses rb's id, so the existing record moves from status 5 to 3 and its
            // file then matches b.
            waitFor(() -> TransferRecords.findRecord(rb.getRecordId()).getStatus() == 3);
            assertArrayEquals(Files.readAllBytes(b.toPath()),
                    Files.readAllBytes(new File(TransferRecords.findRecord(rb.getRecordId()).getFilePath()).toPath()));
        }
    }

    /** A split app's parts arrive together in one folder; the installer service is declared. */
    @Test
    public void receiverStoresSplitApkPartsInOneFolder() throws Exception {
        // The three parts total 45000 bytes, the length set on the record below.
        File base = writeFile("base.apk", 40000), arm = writeFile("config.arm.apk", 3000), en = writeFile("config.en.apk", 2000);
        AppRecord app = new AppRecord();
        app.setAppName("game");
        app.setPackageName("org.example.game");
        app.setFilePath(base.getAbsolutePath());
        app.setType("app");
        app.setLength(base.length() + arm.length() + en.length());
        app.setSplitNames(new String[]{"config.arm", "config.en"});
        Map<String, File> served = new ConcurrentHashMap<>();
        // The base is served under the record id and each part under its split name, which is how
        // the app's requests for them are keyed.
        served.put(app.getRecordId(), base);
        served.put("config.arm", arm);
        served.put("config.en", en);
        try (ServerSocket http = httpPeer(served, new ConcurrentHashMap<>(), new CopyOnWriteArrayList<>())) {
            listenAndJoin(presenceFor(http));
            peer.getOutputStream().write(frame(ContentItemsMessage.buildContentItems("m.peer", "127.0.0.1", "s1", "peer",
                    Collections.<MessageRecord>singletonList(app)).toString()));
            waitFor(() -> TransferRecords.findRecord(app.getRecordId()) != null
                    && TransferRecords.findRecord(app.getRecordId()).getStatus() == 3);
        }
        // The parts share a folder named after the app: the base is renamed to the app name plus
        // .apk, and each part keeps its split name plus .apk.
        File dir = new File(Environment.getExternalStorageDirectory(), "FastShare/app/game");
        assertEquals(new File(dir, "game.apk").getAbsolutePath(), TransferRecords.findRecord(app.getRecordId()).getFilePath());
        assertArrayEquals(Files.readAllBytes(base.toPath()), Files.readAllBytes(new File(dir, "game.apk").toPath()));
        assertArrayEquals(Files.readAllBytes(arm.toPath()), Files.readAllBytes(new File(dir, "config.arm.apk").toPath()));
        assertArrayEquals(Files.readAllBytes(en.toPath()), Files.readAllBytes(new File(dir, "config.en.apk").toPath()));
        // getServiceInfo throws NameNotFoundException when the manifest does not declare the
        // service, so this call is the check.
        context.getPackageManager().getServiceInfo(new ComponentName(context, SplitApkInstallService.class), 0);
    }


    /** Cancel from the peer: its cancel marks the record cancelled here (the serving side's cut: TransferScreenTest). */
    @Test
    public void peerCancelsAreApplied() throws Exception {
        listenAndJoin(PresenceMessage.createPresence("peer", "127.0.0.1").getJson());
        MessageRecord incoming = recordOf(writeFile("big.bin", 10), "file");
        // The record is put in the shared list directly, so the peer's cancel has a record to find
        // by id.
        TransferRecords.records.add(incoming);
        peer.getOutputStream().write(frame(CancelRecordsMessage.buildCancelRecords("m.peer", "127.0.0.1", "peer",
                Collections.singletonList(incoming.getRecordId()))));
        waitFor(() -> actions.contains("action_transfer_canceled"));
        assertEquals(4, incoming.getStatus());
        // The cancel broadcast carries the record id as its recordId extra; intents and actions
        // share their indexes.
        assertEquals(incoming.getRecordId(), intents.get(actions.indexOf("action_transfer_canceled")).getStringExtra("recordId"));
    }

    /** A second peer leaving keeps this one online; the peer announcing its exit shows it offline here. */
    @Test
    public void peerAnnouncingExitGoesOffline() throws Exception {
        String presence = PresenceMessage.createPresence("peer", "127.0.0.1").getJson();
        listenAndJoin(presence);
        // A second connection presents itself and closes right after reading the reply.
        try (Socket other = connect(55283)) {
            other.getOutputStream().write(frame(presence));
            readFrame(other.getInputStream(), null);
        }
        // After a second's pause the main looper is drained, so any offline broadcast caused by
        // the closed second link would have arrived before the check.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(actions.contains("action_offline"));
        // An announce presence from the first peer is its exit and must bring the offline
        // broadcast.
        peer.getOutputStream().write(frame(PresenceMessage.createAnnouncePresence("peer", "127.0.0.1").getJson()));
        waitFor(() -> actions.contains("action_offline"));
    }
}
