/*
 * Drives the home activity through Robolectric and checks what the user sees: the received and
 * sent history tabs, the saved-data banner, storage prompts, the send and receive buttons, history
 * clicks and deletes, title-bar links and the guide GIF. Each test seeds its state first (records
 * through RecordStore, saved bytes in shared preferences, granted permissions, remote config) and
 * only then calls open, because the activity reads that state while it is set up. Helpers build
 * history records and their files, lay out list rows so they exist as child views, and answer
 * pending permission requests with result intents.
 */
package com.share.masterkey.android.main;

import com.share.masterkey.android.permission.PermissionRequestActivityTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.files.FileCategory;
import app.files.FileTypesTest;
import app.files.FileUtils;
import app.core.base.config.ConfigManager;
import app.res.drawable.ShareApplication;
import app.res.drawable.StringResources;
import app.res.drawable.ViewIds;
import app.util2.BroadcastHelper;
import com.share.config.GuideConfig;
import com.share.masterkey.android.permission.StorageDialog;
import com.share.masterkey.android.select.model.FileInfoBean;
import com.share.masterkey.android.transfer.MessageRecord;
import com.share.masterkey.android.ui.view.DeleteDialog;
import com.share.masterkey.android.ui.view.GifPlayerView;
import com.zennora.fastshare.Events;
import com.zennora.fastshare.StartJobsTest;
import core.share.base.app.tools.RecordStore;
import core.share.base.app.tools.SavedTrafficUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.config.ConfigServer;

/** The home screen: MainView as NewMainActivity builds it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * STORAGE and DENIED are parallel arrays: the i-th result in DENIED answers the i-th
     * permission in STORAGE, which is how a permission result pairs names with outcomes.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
    private Application app;
    /**
     * controller and activity are only set by open, so every helper that touches activity must run
     * after open.
     */
    private ActivityController<NewMainActivity> controller;
    private NewMainActivity activity;

    @Before
    public void setUp() throws Exception {
        Events.collect();
        app = RuntimeEnvironment.getApplication();
        // The config registry is cleared before the share configs are set up again, so a config
        // registered by an earlier test, such as lead_dial in guide, does not carry over.
        StartJobsTest.forgetConfigRegistry();
        ShareApplication.initShareConfigs();
    }

    /**
     * Builds a finished history entry: status 3, percent 100 and length 2048, with the file name
     * used as both record id and display name. transferType 1 puts it in the received list and 0
     * in the sent list, as the tab checks in homeShowsHistoryTabsAndSavedData show.
     */
    private MessageRecord record(int transferType, File file) throws Exception {
        return new MessageRecord(new JSONObject().put("recordId", file.getName()).put("type", "1")
                .put("filePath", file.getPath()).put("length", 2048).put("name", file.getName()).put("status", 3)
                .put("percent", 100).put("transferType", transferType));
    }

    /** A file where received files land. */
    private File file(String name) throws Exception {
        // mkdirs creates the FastShare/file folder on first use, and closing an empty stream
        // leaves a zero-length file that exists on disk, which is what history clicks and deletes
        // test for.
        File file = new File(Environment.getExternalStorageDirectory(), "FastShare/file/" + name);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        return file;
    }

    private void open(boolean storageGranted) {
        // The grant must come before setup, because the activity checks storage while it is
        // created; without it the activity asks at start with request code 2003.
        if (storageGranted) {
            shadowOf(app).grantPermissions(STORAGE);
        }
        controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        activity = controller.get();
        // Setup posts work such as list loading to the main looper; idling runs it so assertions
        // see the loaded screen.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private View row(int listId, int position) {
        RecyclerView list = view(listId);
        // RecyclerView only creates child views during layout, so the list is measured and laid
        // out at 480x800 first. getChildAt counts attached children, which matches the adapter
        // position only while the list sits at its top.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    @Test
    public void homeShowsHistoryTabsAndSavedData() throws Exception {
        // The count is read before the action, and the test then awaits that count plus one, so
        // only the event fired by this open is measured.
        int visits = Events.count("hw_home_visit");
        RecordStore.notifyRecords(app, Arrays.asList(record(1, file("got.txt")), record(0, file("sent.txt"))));
        // 5L << 20 is 5 × 1,048,576 = 5,242,880 bytes, which the banner shows as "5.0MB".
        app.getSharedPreferences(SavedTrafficUtils.PREFS, 0).edit().putLong(SavedTrafficUtils.KEY, 5L << 20).commit();
        open(true);

        Events.await("hw_home_visit", visits + 1);
        assertEquals("Receive", ((TextView) ((CustomTabView) view(ViewIds.tab_receive)).getChildAt(0)).getText().toString());
        assertTrue(view(ViewIds.tab_receive).isSelected());
        assertEquals(View.VISIBLE, view(ViewIds.receivedListView).getVisibility());
        assertEquals(View.GONE, view(ViewIds.empty_view).getVisibility());
        assertEquals("got.txt", ((TextView) row(ViewIds.receivedListView, 0).findViewById(ViewIds.file_name)).getText().toString());
        assertEquals("5.0MB", ((TextView) view(ViewIds.total_title)).getText().toString());
        // With saved data present, the no-savings placeholder stays hidden;
        // emptyHistoryAndNoSavingsShowTheirPlaceholders shows the opposite case.
        assertEquals(View.GONE, view(ViewIds.layout_none_cellular_main_title).getVisibility());
        // Without an invite_share remote config the invite entry is not in the view tree at all,
        // so findViewById returns null; titleBarOpensAboutAndConfiguredInviteEntryOpensInvite
        // writes that config and finds it.
        assertNull(view(ViewIds.layout_home_invite));
        assertEquals("wifi.intent.action.STICKY_SERVICE", shadowOf(app).getNextStartedService().getAction());

        int sendList = Events.count("hw_send_file_list");
        view(ViewIds.tab_send).performClick();
        assertTrue(view(ViewIds.tab_send).isSelected());
        assertEquals(View.GONE, view(ViewIds.receivedListView).getVisibility());
        assertEquals("sent.txt", ((TextView) row(ViewIds.sentListView, 0).findViewById(ViewIds.file_name)).getText().toString());
        Events.await("hw_send_file_list", sendList + 1);
    }

    @Test
    public void emptyHistoryAndNoSavingsShowTheirPlaceholders() {
        open(true);
        assertEquals(View.VISIBLE, view(ViewIds.empty_view).getVisibility());
        assertEquals(View.VISIBLE, view(ViewIds.layout_none_cellular_main_title).getVisibility());
        assertEquals(View.GONE, view(ViewIds.total_title).getVisibility());
    }

    @Test
    public void storageAskedAtStartAndItsGrantLoadsTheHistory() throws Exception {
        RecordStore.notifyRecords(app, Arrays.asList(record(1, file("got.txt"))));
        open(false);
        // 2003 is the code of the start-up storage request; the request made by the send button
        // uses 2002.
        assertEquals(2003, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(View.VISIBLE, view(ViewIds.empty_view).getVisibility());

        // The shadow application is granted storage before the result is delivered, so the
        // permission state the activity can read agrees with the granted results passed in.
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2003, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, ((RecyclerView) view(ViewIds.receivedListView)).getAdapter().getItemCount());
        assertEquals(View.GONE, view(ViewIds.empty_view).getVisibility());
    }

    private void rationale(boolean due) {
        // true tells the activity the user may still be asked again; false after a denial is the
        // platform's sign that the user chose not to be asked again.
        for (String permission : STORAGE) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, due);
        }
    }

    /** Answers the pending storage request as the system's permission screen does. */
    private void deny() {
        // Takes the intent Robolectric recorded for the pending requestPermissions call and
        // returns it with RESULT_OK, carrying the names and results extras in the same order, so
        // the activity's result handling runs with a full denial.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", DENIED));
        // The result is handled through posted work, so the looper is idled before the test reads
        // dialogs or buttons.
        idle();
    }

    @Test
    public void storageDeniedForGoodEndsAtOneSettingsDialog() {
        open(false);
        rationale(true);
        deny();
        // With a rationale due, the denial shows the storage dialog; its positive button requests
        // storage again with the same code.
        PermissionRequestActivityTest.click(ShadowDialog.getLatestDialog().findViewById(ViewIds.comm_dialog_positive_button));
        PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2003, again.requestCode);

        rationale(false);
        // With no rationale due, this second denial counts as final: no new request is made, so
        // the last request is the same object, and a settings alert is shown over the earlier
        // StorageDialog, two dialogs in all.
        deny();
        assertSame(again, shadowOf(activity).getLastRequestedPermission());
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof StorageDialog);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void sendAndReceiveWorkAgainAfterRefusedStorageAndAfterThePanelCloses() {
        open(false);
        deny();
        // After the start-up refusal, send asks for storage again with code 2002, and receive
        // stays disabled while that request is pending.
        view(ViewIds.send_btn).performClick();
        assertEquals(2002, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(view(ViewIds.receive_btn).isEnabled());
        deny();
        // Once the second request is refused, both buttons are enabled again, so the user is not
        // left stuck.
        assertTrue(view(ViewIds.send_btn).isEnabled());
        assertTrue(view(ViewIds.receive_btn).isEnabled());

        shadowOf(app).grantPermissions(STORAGE);
        view(ViewIds.send_btn).performClick();
        // With storage granted, send opens the file-select panel in place of a permission request;
        // closing it must leave send usable.
        assertEquals(View.VISIBLE, view(ViewIds.dialog).getVisibility());
        PermissionRequestActivityTest.click(view(ViewIds.dialog).findViewById(ViewIds.close));
        assertEquals(View.GONE, view(ViewIds.dialog).getVisibility());
        assertTrue(view(ViewIds.send_btn).isEnabled());
        view(ViewIds.receive_btn).performClick();
        assertEquals("com.share.masterkey.android.newui.HotspotCreateActivity",
                shadowOf(app).getNextStartedActivity().getStringExtra("target_activity"));
    }

    @Test
    public void finishedTransferRefreshesListsAndSavedData() throws Exception {
        open(true);
        RecordStore.notifyRecords(app, Arrays.asList(record(1, file("new.txt"))));
        app.getSharedPreferences(SavedTrafficUtils.PREFS, 0).edit().putLong(SavedTrafficUtils.KEY, 3L << 20).commit();
        // The store and the preferences are changed before the record-changed broadcast, because
        // that broadcast is what makes the screen reload both the lists and the saved-data total
        // (3L << 20 bytes, shown as "3.0MB").
        BroadcastHelper.sendBroadcast(new Intent("action_record_changed"));
        idle();
        assertEquals(1, ((RecyclerView) view(ViewIds.receivedListView)).getAdapter().getItemCount());
        assertEquals(View.GONE, view(ViewIds.empty_view).getVisibility());
        assertEquals("3.0MB", ((TextView) view(ViewIds.total_title)).getText().toString());
    }

    @Test
    public void historyItemOpensItsFileOrTellsItIsGone() throws Exception {
        File there = file("there.txt");
        RecordStore.notifyRecords(app, Arrays.asList(record(1, file("gone.txt")), record(1, there)));
        // gone.txt is recorded and then deleted, so its history entry remains while its file does
        // not.
        new File(Environment.getExternalStorageDirectory(), "FastShare/file/gone.txt").delete();
        FileTypesTest.forgetFileProviderRoots();
        open(true);
        // The list shows the records in reverse order: row 0 is there.txt, which opens with
        // ACTION_VIEW, and row 1 is gone.txt, which only shows the file-deleted toast and starts
        // nothing.
        row(ViewIds.receivedListView, 0).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        row(ViewIds.receivedListView, 1).performClick();
        assertEquals(app.getString(StringResources.file_deleted), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deletingAReceivedItemCanDeleteItsFile() throws Exception {
        File keep = file("keep.txt");
        File drop = file("drop.txt");
        RecordStore.notifyRecords(app, Arrays.asList(record(1, keep), record(1, drop), record(0, file("s.txt"))));
        open(true);
        // As the list is in reverse order, row 0 is drop.txt. Ticking the delete-file box before
        // confirming removes both its record and its file, while keep.txt and its record stay.
        row(ViewIds.receivedListView, 0).performLongClick();
        DeleteDialog dialog = (DeleteDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(ViewIds.cb_delete_file).getVisibility());
        dialog.findViewById(ViewIds.cb_delete_file).performClick();
        PermissionRequestActivityTest.click(dialog.findViewById(ViewIds.comm_dialog_positive_button));
        idle();
        assertFalse(drop.exists());
        assertTrue(keep.exists());
        assertEquals(1, RecordStore.getReceivedRecords(app).size());
        assertEquals(1, ((RecyclerView) view(ViewIds.receivedListView)).getAdapter().getItemCount());

        view(ViewIds.tab_send).performClick();
        row(ViewIds.sentListView, 0).performLongClick();
        // Sent entries hide the delete-file box, so deleting them can only remove the record.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(ViewIds.cb_delete_file).getVisibility());
    }

    @Test
    public void sendPicksFilesThenHandsThemToTheTransfer() throws Exception {
        open(true);
        view(ViewIds.send_btn).performClick();
        assertEquals(View.VISIBLE, view(ViewIds.dialog).getVisibility());
        FileInfoBean picked = new FileInfoBean(FileCategory.FILE);
        picked.setPath(file("pick.txt").getPath());
        // addFile puts the file straight into the panel's selection, so no picker screen is
        // needed.
        activity.mainView.fileSelectPanel.addFile(picked);
        PermissionRequestActivityTest.click(view(ViewIds.dialog).findViewById(ViewIds.send));
        // Send goes through PermissionRequestActivity with NewWifiScanActivity as target and
        // report_type 1; receive uses the same gate with HotspotCreateActivity and 2.
        Intent gate = shadowOf(app).getNextStartedActivity();
        assertEquals("com.share.masterkey.android.permission.PermissionRequestActivity", gate.getComponent().getClassName());
        assertEquals("com.share.masterkey.android.newui.NewWifiScanActivity", gate.getStringExtra("target_activity"));
        assertEquals(1, gate.getIntExtra("report_type", 0));

        final List<FileInfoBean> handed = new ArrayList<>();
        // The selection is handed over on request: when action_require_wait_file_list arrives, the
        // screen answers with action_send_wait_file_list carrying send_file_list and then empties
        // its selection. The receiver is registered before the request so the answer is caught.
        BroadcastHelper.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handed.addAll(intent.<FileInfoBean>getParcelableArrayListExtra("send_file_list"));
            }
        }, new IntentFilter("action_send_wait_file_list"));
        BroadcastHelper.sendBroadcast(new Intent("action_require_wait_file_list"));
        idle();
        assertEquals(picked.getPath(), handed.get(0).getPath());
        assertTrue(activity.mainView.fileSelectPanel.getSelectedFiles().isEmpty());

        // Send left receive disabled; pausing and resuming re-enables it.
        controller.pause().resume();
        assertTrue(view(ViewIds.receive_btn).isEnabled());
        // The first back press does not finish the activity; only a second press right after it
        // does.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void receiveOpensThePermissionGateForTheHotspot() {
        open(true);
        view(ViewIds.receive_btn).performClick();
        // While the hotspot gate opens, send is disabled so the two flows cannot start together.
        assertFalse(view(ViewIds.send_btn).isEnabled());
        Intent gate = shadowOf(app).getNextStartedActivity();
        assertEquals("com.share.masterkey.android.newui.HotspotCreateActivity", gate.getStringExtra("target_activity"));
        assertEquals(2, gate.getIntExtra("report_type", 0));
    }

    @Test
    public void titleBarOpensAboutAndConfiguredInviteEntryOpensInvite() {
        // The invite config is written before open because the entry is built during setup;
        // "Invite a friend" is the start of its text.
        app.getSharedPreferences("remote_config", 0).edit().putString("invite_share", "{\"enabled\":true}").commit();
        open(true);
        view(ViewIds.img_title_right).performClick();
        assertEquals("com.share.masterkey.android.newui.AboutActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        TextView invite = view(ViewIds.tv_home_invite_entrance);
        assertTrue(invite.getText().toString().startsWith("Invite a friend"));
        view(ViewIds.layout_home_invite).performClick();
        assertEquals("com.share.masterkey.android.invite.InviteMainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The config comes from the config server stand-in; the GIF from the same server. */
    private void guide(String md5) throws Exception {
        // Serves a small GIF and a config JSON from one local server, points the config URL
        // property at it and registers lead_dial. It then polls up to 100 × 50 ms = 5 s for
        // GuideConfig to load, and again for guide_loop.gif to reach the served file's length. A
        // null md5 means the real digest of the GIF is used, so it matches.
        File dir = new File(app.getCacheDir(), "server");
        dir.mkdirs();
        File gif = new File(dir, "guide.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write("GIF89a guide".getBytes("UTF-8"));
        }
        File config = new File(dir, "config.json");
        ConfigServer server = new ConfigServer(config);
        String url = server.start(0);
        try (FileOutputStream out = new FileOutputStream(config)) {
            // The server's URL contains /config; replacing that part with /guide.gif addresses the
            // GIF on the same server.
            out.write(new JSONObject().put("lead_dial", new JSONObject().put("show_guide", true)
                    .put("gif_url", url.replace("/config", "/guide.gif")).put("gif_md5", md5 == null ? FileUtils.computeMd5(gif) : md5))
                    .toString().getBytes("UTF-8"));
        }
        // The property must be set before register so the fetch reaches this server; finally
        // clears it and stops the server, so later tests never reach it.
        System.setProperty("fastshare.config.url", url);
        try {
            ConfigManager.getInstance(app).register("lead_dial", GuideConfig.class);
            for (int i = 0; i < 100 && GuideConfig.getInstance() == null; i++) {
                Thread.sleep(50);
            }
            open(true);
            File saved = new File(app.getFilesDir(), "guide_loop.gif");
            for (int i = 0; i < 100 && saved.length() < gif.length(); i++) {
                Thread.sleep(50);
            }
            // The wait can also end after 5 s, so this check fails if the download did not
            // complete.
            assertEquals(gif.length(), saved.length());
            // Pausing and resuming and then idling 500 ms gives the screen its chance to show the
            // guide on return.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        } finally {
            System.clearProperty("fastshare.config.url");
            server.stop();
        }
    }

    @Test
    public void guideGifIsDownloadedThenShownWhenItsMd5Matches() throws Exception {
        guide(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GifPlayerView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.mainView.guideShown);
    }

    @Test
    public void guideGifWithAnotherMd5IsNotShown() throws Exception {
        // This digest does not match the served GIF, so the downloaded file must not be shown and
        // guideShown stays false.
        guide("0123456789abcdef0123456789abcdef");
        assertFalse(ShadowDialog.getLatestDialog() instanceof GifPlayerView);
        assertFalse(activity.mainView.guideShown);
    }
}
