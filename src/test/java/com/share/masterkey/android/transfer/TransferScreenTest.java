/*
 * Drives the transfer screen over a joined channel with the test as peer, checking what its rows,
 * header, buttons and dialogs show and what the peer receives in turn. Each test joins through the
 * base class and opens the screen with open, passing 1 in the receiving tests and 0 in the sending
 * ones. It then feeds content_items frames or the main screen's action_send_wait_file_list
 * broadcast. Because the work finishes on other threads, the helpers poll: row idles the main
 * looper and lays out the list until a row appears, and nextItems reads frames until a matching
 * offer arrives.
 */
package com.share.masterkey.android.transfer;

import static com.share.masterkey.android.permission.PermissionRequestActivityTest.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.share.config.TransferConfig;
import com.share.masterkey.android.select.model.FileInfoBean;
import com.share.masterkey.android.transfer.protocol.ContentItemsMessage;
import com.share.masterkey.android.transfer.protocol.PresenceMessage;
import com.share.masterkey.android.transfer.server.ServerManager;
import com.zennora.fastshare.StartJobsTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.base.config.ConfigManager;
import app.files.FileCategory;
import app.files.TransferRecords;
import app.res.drawable.StringResources;
import app.res.drawable.ViewIds;
import app.util2.BroadcastHelper;
import core.share.base.app.tools.RecordStore;
import core.share.base.app.tools.SavedTrafficUtils;

/** The transfer screen over a joined channel, the test playing the peer. */
public class TransferScreenTest extends PeerTestBase {
    /** The row of the record list showing the given file name, once the screen has it (null if never). */
    private static View row(NewTransferActivity activity, String name) throws InterruptedException {
        // Each try idles the main looper for pending updates, then measures and lays out the list
        // at a fixed 1080 by 4000 pixels, since RecyclerView only creates and binds child rows
        // during layout.
        RecyclerView list = (RecyclerView) activity.findViewById(ViewIds.list);
        for (int tries = 0; tries < 100; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            // Rows are matched on the exact file_name text; the tests expect the received file as
            // "notes" and the sent one as "movie.mp4".
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView n = (TextView) list.getChildAt(i).findViewById(ViewIds.file_name);
                if (n != null && name.equals(n.getText().toString()))
                    return list.getChildAt(i);
            }
            // 100 tries 50 ms apart give the screen about 5 s before null is returned.
            Thread.sleep(50);
        }
        return null;
    }

    private static String action(View row) {
        // The file_action text shows the row's state to the tests: the cancel label while sending,
        // try again after a cancel.
        return ((TextView) row.findViewById(ViewIds.file_action)).getText().toString();
    }

    /** On the receiving screen: the batch header counts it, its row runs to complete, the history keeps it, and it opens. */
    @Test
    public void receivedFileShowsCompleteGoesToHistoryAndOpens() throws Exception {
        // 3 << 19 is 1572864 bytes, one and a half times 1048576, which the header shows as 1.5 MB
        // and the saved-traffic counter records whole.
        File a = writeFile("notes.txt", 3 << 19);
        MessageRecord ra = recordOf(a, "file");
        Map<String, File> served = new ConcurrentHashMap<>();
        served.put(ra.getRecordId(), a);
        NewTransferActivity activity;
        try (ServerSocket http = httpPeer(served, new ConcurrentHashMap<>(), new CopyOnWriteArrayList<>())) {
            activity = open(listenAndJoin(presenceFor(http)), 1);
            peer.getOutputStream().write(frame(ContentItemsMessage.buildContentItems("m.peer", "127.0.0.1", "s1", "peer",
                    Collections.singletonList(ra)).toString()));
            // The received history fills once the download finishes, so its size is polled while
            // the fake HTTP peer is still open.
            waitFor(() -> RecordStore.getReceivedRecords(context).size() == 1);
        }
        MessageRecord got = RecordStore.getReceivedRecords(context).get(0);
        assertEquals(ra.getRecordId(), got.getRecordId());
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(got.getFilePath()).toPath()));
        assertEquals(3 << 19, SavedTrafficUtils.getSavedBytes(context));
        View row = row(activity, "notes");
        assertNotNull(row);
        RecyclerView list = (RecyclerView) activity.findViewById(ViewIds.list);
        TextView header = null;
        // Children are scanned until one holds the receive_file view, the batch header with the
        // file count and total size.
        for (int i = 0; header == null; i++)
            header = (TextView) list.getChildAt(i).findViewById(ViewIds.receive_file);
        assertEquals("1 files, 1.5 MB", header.getText().toString());
        assertEquals(context.getString(StringResources.transfer_state_complete),
                ((TextView) row.findViewById(ViewIds.tv_transfer_status)).getText().toString());
        // Clicking the action of a complete received row must start an ACTION_VIEW activity to
        // open the file.
        click(row.findViewById(ViewIds.file_action));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // the records cleared (as exit does) while the screen shows rows: the list is told it shrank
        boolean[] told = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // Clearing the records and then broadcasting action_transfer_end mirrors exit; the adapter
        // must report a change so the list stops showing rows whose records are gone.
        RecordManager.getInstance().clearRecords();
        BroadcastHelper.sendBroadcast(new Intent("action_transfer_end"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(told[0]);
    }

    /**
     * On the sending screen: files handed over by the main screen are offered and
     * served; the row's cancel cuts the stream and tells the peer, its retry offers the file again,
     * cancelling all cuts it again; back and the disconnect dialog tell the peer the sender leaves.
     */
    @Test
    public void sentFileCancelsAndRetriesFromItsRowAndExitTellsThePeer() throws Exception {
        SocketService service = listenAndJoin(PresenceMessage.createPresence("peer", "127.0.0.1").getJson());
        NewTransferActivity activity = open(service, 0);
        // 16 << 20 is 16777216 bytes, far more than one 8192-byte read, so the stream is still
        // running when cancel is clicked.
        File big = writeFile("movie.mp4", 16 << 20);
        ArrayList<FileInfoBean> files = new ArrayList<>();
        files.add(FileInfoBean.fromFile(big, FileCategory.VIDEO));
        // The same broadcast the main screen sends hands the list over; idling runs the code that
        // offers it to the peer.
        BroadcastHelper.sendBroadcast(new Intent("action_send_wait_file_list").putParcelableArrayListExtra("send_file_list", files));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("contents_session", readFrame(peer.getInputStream(), null).getString("msg_type"));
        JSONObject item = new JSONArray(readFrame(peer.getInputStream(), null).getString("message")).getJSONObject(0);
        String id = item.getString("record_id");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ServerManager.getInstance().getPort()
                + "/download?recordid=" + id + "&filetype=raw").openConnection();
        long read = 0;
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            // One read shows the server is streaming before the row's cancel is clicked.
            read += in.read(buf);
            View row = row(activity, "movie.mp4");
            assertEquals(context.getString(StringResources.cancel), action(row));
            click(row.findViewById(ViewIds.file_action));
            shadowOf(Looper.getMainLooper()).idle();
            // After the cancel the rest of the stream either ends early or throws; both leave read
            // below the file's size.
            for (int n; (n = in.read(buf)) > 0; )
                read += n;
        } catch (IOException cut) {
            // the cancelled stream ends early
        }
        assertTrue(read < big.length());
        // The cancel reaches the peer as a cancel_shared_records frame, and the record moves to
        // status 4.
        JSONObject cancel = readFrame(peer.getInputStream(), null);
        assertEquals("cancel_shared_records", cancel.getString("msg_type"));
        assertEquals(4, TransferRecords.findRecord(id).getStatus());
        View row = row(activity, "movie.mp4");
        assertEquals(context.getString(StringResources.transfer_try_again), action(row));
        // Clicking try again offers the same record id anew; any frames before the content_items
        // are skipped.
        click(row.findViewById(ViewIds.file_action));
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject again;
        do {
            again = readFrame(peer.getInputStream(), null);
        } while (!"content_items".equals(again.getString("msg_type")));
        assertEquals(id, new JSONArray(again.getString("message")).getJSONObject(0).getString("record_id"));
        // The resent record is back at status 1.
        assertEquals(1, TransferRecords.findRecord(id).getStatus());
        // cancelling all cuts the stream being served too
        c = (HttpURLConnection) c.getURL().openConnection();
        read = 0;
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            read += in.read(buf);
            // The recordId extra "all" cancels every record, the one being served included.
            BroadcastHelper.sendBroadcast(new Intent("action_transfer_try_cancel").putExtra("recordId", "all"));
            shadowOf(Looper.getMainLooper()).idle();
            for (int n; (n = in.read(buf)) > 0; )
                read += n;
        } catch (IOException cut) {
            // the cancelled stream ends early
        }
        assertTrue(read < big.length());
        assertEquals(4, TransferRecords.findRecord(id).getStatus());

        // Back opens the exit dialog instead of finishing; its positive button finishes the screen
        // and sends the peer a presence frame with presence false, read after skipping other
        // frames.
        activity.onBackPressed();
        assertTrue(activity.exitDialog.isShowing());
        click(activity.exitDialog.findViewById(ViewIds.comm_dialog_positive_button));
        assertTrue(activity.isFinishing());
        JSONObject bye;
        do {
            bye = readFrame(peer.getInputStream(), null);
        } while (!"user_presence".equals(bye.getString("msg_type")));
        assertFalse(bye.getBoolean("presence"));
    }

    /** A lost peer: the screen shows it offline and its select button becomes exit. */
    @Test
    public void lostPeerShowsOfflineAndSelectExits() throws Exception {
        NewTransferActivity activity = open(listenAndJoin(PresenceMessage.createPresence("peer", "127.0.0.1").getJson()), 1);
        // Closing the channel from the peer side is the lost line; transferDone is polled because
        // the app notices the loss on its own threads.
        peer.close();
        waitFor(() -> activity.transferDone);
        assertEquals(context.getString(StringResources.connection_offline_tips), activity.connectionStatusText.getText().toString());
        assertEquals(context.getString(StringResources.transfer_exit), activity.selectButton.getText().toString());
        activity.selectButton.performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * A peer with an older app (and no split-app support) is prompted to take this app: after
     * plain files with the upgrade dialog, whose confirm sends this app; for split apps with the
     * small-version dialog.
     */
    @Test
    public void olderPeerIsOfferedThisApp() throws Exception {
        // The config registry is reset before TransferConfig is registered, and the stored remote
        // values turn on both the upgrade and the small-version dialog.
        StartJobsTest.forgetConfigRegistry();
        ConfigManager.getInstance(context).register("transfer", TransferConfig.class);
        context.getSharedPreferences("remote_config", 0).edit()
                .putString("transfer", "{\"upgrade_dialog\":true,\"small_version_dialog\":true}").commit();
        JSONObject presence = new JSONObject(PresenceMessage.createPresence("peer", "127.0.0.1").getJson());
        // Removing the dynamic_app feature from the presence makes the session count as outdated.
        presence.getJSONObject("features").remove("dynamic_app");
        NewTransferActivity activity = open(listenAndJoin(presence.toString()), 0);
        assertTrue(DeviceInfo.getCurrentSession().isOutdated());
        ArrayList<FileInfoBean> files = new ArrayList<>();
        files.add(FileInfoBean.fromFile(writeFile("a.txt", 10), FileCategory.FILE));
        BroadcastHelper.sendBroadcast(new Intent("action_send_wait_file_list").putParcelableArrayListExtra("send_file_list", files));
        shadowOf(Looper.getMainLooper()).idle();
        // A plain file sent to the outdated peer shows the upgrade dialog; its confirm sends this
        // app, seen as an app-type offer.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(ViewIds.comm_dialog_positive_button));
        nextItems("app");

        // A split app carries part names and paths beside its base apk; sending it to this peer
        // shows the small-version dialog.
        FileInfoBean split = new FileInfoBean(FileCategory.APP);
        split.setPath(writeFile("game.apk", 100).getPath());
        split.setName("game");
        split.setPackageName("org.example.game");
        split.setSplitNames(new String[]{"config.arm"});
        split.setSplitFilePaths(new String[]{writeFile("config.arm.apk", 10).getPath()});
        files.set(0, split);
        BroadcastHelper.sendBroadcast(new Intent("action_send_wait_file_list").putParcelableArrayListExtra("send_file_list", files));
        // The looper is advanced 600 ms of scheduled time, not just idled, so tasks posted with a
        // delay up to then also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(activity.upgradeDialogShown);
        click(dialog.findViewById(ViewIds.comm_dialog_positive_button));
        nextItems("app");
    }

    /** Waits for the peer to be offered an item of the given type. */
    private void nextItems(String type) throws Exception {
        // Frames are read until a content_items message whose first item has the given type; all
        // others, including offers of other types, are dropped.
        JSONObject m;
        do {
            m = readFrame(peer.getInputStream(), null);
        } while (!"content_items".equals(m.getString("msg_type"))
                || !type.equals(new JSONArray(m.getString("message")).getJSONObject(0).getString("type")));
    }
}
