/*
 * Exercises FileSelectPanel in a bare AppCompatActivity. setUp writes small files under external
 * storage, registers a fake media provider, stubs storage stats and installs one fake app. It then
 * inflates the panel layout and a SelectedFileLayout sheet side by side and inits the panel with
 * both. Tests find pages by type among the ViewPager's children and bind rows straight from each
 * RecyclerView adapter instead of scrolling. The selection is read through the Send label and
 * getSelectedFiles. Lists load off the main thread, so await polls while idling the looper. The
 * last test drives the same panel inside the transfer screen with a bound SocketService.
 */
package com.share.masterkey.android.select;

import static com.share.masterkey.android.permission.PermissionRequestActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.graphics.drawable.BitmapDrawable;

import app.files.FileCategory;
import app.files.TransferRecords;
import app.icon.AppIconCache;
import app.icon.AppStatManager;
import app.res.drawable.ShareApplication;
import app.res.drawable.ViewIds;

import com.share.masterkey.android.select.model.FileInfoBean;
import com.share.masterkey.android.select.picker.AppSelectView;
import com.share.masterkey.android.select.picker.BaseSelectView;
import com.share.masterkey.android.select.picker.FileBrowseView;
import com.share.masterkey.android.select.picker.MusicSelectView;
import com.share.masterkey.android.select.picker.PhotoList;
import com.share.masterkey.android.select.picker.VideoList;
import com.share.masterkey.android.transfer.NewTransferActivity;
import com.share.masterkey.android.transfer.SocketService;
import com.zennora.fastshare.lite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import lib.app.core.AppHolder;

/** The file panel in a plain AppCompat host, as the main and transfer screens lay it out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FileSelectPanelTest.App.class)
public class FileSelectPanelTest {
    public static class App extends AppHolder {
    }

    /** MediaStore stand-in: one row per table, some pointing at missing or non-photo files. */
    public static class Media extends ContentProvider {
        /**
         * Set in setUp before the provider is created, since every returned path is built from it.
         */
        static String sd;

        @Override
        public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            // Only the URI path is inspected. A video thumbnails path also contains "video", so
            // thumbnails must be matched before video, and anything unmatched is served as music.
            String path = uri.getPath();
            if (path.contains("images")) {
                // p1.jpg and p2.gif are written in setUp but gone.jpg is not. The photo test
                // expects a single listed item out of these three rows.
                return rows(new String[]{"_data", "_id"}, sd + "/p1.jpg", 1, sd + "/p2.gif", 2, sd + "/gone.jpg", 3);
            }
            if (path.contains("thumbnails")) {
                return rows(new String[]{"_data", "video_id"}, sd + "/v_thumb.jpg", 7);
            }
            if (path.contains("video")) {
                // The duration is in milliseconds: 125000 ms is 125 s, shown as "02:05".
                return rows(new String[]{"_data", "_id", "duration"}, sd + "/v.mp4", 7, 125000L);
            }
            return rows(new String[]{"_data", "_id", "artist"}, sd + "/s.mp3", 9, "Band");
        }

        /**
         * Values are flat and cut into rows of cols.length. For example, two columns with six
         * values make three rows. A count that is not a multiple of the column count makes
         * arraycopy throw.
         */
        private static Cursor rows(String[] cols, Object... values) {
            MatrixCursor c = new MatrixCursor(cols);
            for (int i = 0; i < values.length; i += cols.length) {
                Object[] row = new Object[cols.length];
                System.arraycopy(values, i, row, 0, cols.length);
                c.addRow(row);
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private AppCompatActivity activity;
    private FileSelectPanel panel;
    private View root;
    private SelectedFileLayout sheet;
    private File sd;
    /**
     * The hide callback appends the selection size at the moment it runs, so list(2, 2) means two
     * hides with two files each.
     */
    private final List<Integer> hides = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        sd = Environment.getExternalStorageDirectory();
        File pick = new File(sd, "pick");
        new File(pick, "Music").mkdirs();
        new File(pick, "alpha").mkdirs();
        // Every file is 10 bytes. .hidden sits in pick so the browse test can check that it is
        // left out.
        for (String name : new String[]{"pick/b.txt", "pick/A.mp3", "pick/.hidden", "p1.jpg", "p2.gif", "v.mp4", "s.mp3"}) {
            write(new File(sd, name), 10);
        }
        Media.sd = sd.getPath();
        // "media" is the authority MediaStore URIs use, so the panel's media queries land in
        // Media.
        Robolectric.buildContentProvider(Media.class).create("media");
        // Gives the storage root nonzero block counts for any free-space read.
        ShadowStatFs.registerStats(sd, 100000, 100000, 100000);
        installApp("com.example.notes", "Notes");
        ShareApplication.initShareConfigs();
        // initShareConfigs fills the APK list in the background, so the page tests wait here until
        // the fake app shows up.
        await(() -> !AppStatManager.getApkList().isEmpty());

        ActivityController<AppCompatActivity> host0 = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be in place before setup runs onCreate, because the panel's AppCompat and
        // design widgets need an AppCompat theme.
        host0.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        activity = host0.setup().get();
        FrameLayout host = new FrameLayout(activity);
        root = LayoutInflater.from(activity).inflate(R.layout.file_select_panel, host, false);
        // The root carries the dialog id and starts hidden, as in the transfer screen, where the
        // last test finds the panel by that id.
        root.setId(ViewIds.dialog);
        root.setVisibility(View.GONE);
        sheet = new SelectedFileLayout(activity);
        sheet.setVisibility(View.GONE);
        host.addView(root);
        host.addView(sheet);
        activity.setContentView(host);
        panel = new FileSelectPanel();
        panel.setCallback(() -> hides.add(panel.getSelectedFiles().size()));
        // init runs only after root and sheet are attached to the activity's content.
        panel.init(activity, root, sheet);
        idle();
    }

    @Test
    public void opensOnTheAppsPageOfFive() {
        panel.show();
        ViewPager pager = root.findViewById(ViewIds.activity_file_viewpager);
        TabLayout tabs = root.findViewById(ViewIds.activity_file_tabLayout);
        assertTrue(panel.isShowing());
        assertEquals(5, tabs.getTabCount());
        // Of five tabs, the panel opens on index 2, "App". Send stays disabled while nothing is
        // chosen.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("App", tabs.getTabAt(2).getText());
        assertEquals("Send", sendText());
        assertFalse(root.findViewById(ViewIds.send).isEnabled());
    }

    @Test
    public void browsesStorageDirectoriesFirstAndPicksFiles() {
        FileBrowseView page = page(FileBrowseView.class);
        // Opens "pick" by clicking its row in the storage root listing.
        click(row(page, titles(page, ViewIds.item_file_title).indexOf("pick")));
        // Directories come before files, and within each group names sort regardless of case
        // (alpha before Music, A.mp3 before b.txt). The hidden file is not listed.
        assertEquals(list("alpha", "Music", "A.mp3", "b.txt"), titles(page, ViewIds.item_file_title));
        // The crumb views sit two levels inside the breadcrumb view. Two crumbs means root and
        // pick.
        ViewGroup crumbs = (ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(ViewIds.current_path_view_breadcrumb))
                .getChildAt(0)).getChildAt(0);
        assertEquals(2, crumbs.getChildCount());

        // Row 3 is b.txt in the order asserted above.
        click(row(page, 3));
        assertEquals("Send (1)", sendText());
        assertEquals(new File(sd, "pick/b.txt").getPath(), panel.getSelectedFiles().get(0).getPath());

        // The first crumb leads back to the storage root.
        click(crumbs.getChildAt(0));
        assertTrue(titles(page, ViewIds.item_file_title).contains("pick"));
    }

    @Test
    public void listsInstalledUserApps() throws Exception {
        AppSelectView page = page(AppSelectView.class);
        await(() -> adapter(page).getItemCount() > 0);
        List<String> names = titles(page, ViewIds.AppName);
        assertTrue(names.contains("Notes"));
        assertEquals("Notes", AppStatManager.getAppLabel(activity.getPackageManager().getApplicationInfo("com.example.notes", 0)));
        // Assumes the page's rows follow getApkList's order.
        String apk = AppStatManager.getApkList().get(names.indexOf("Notes")).getPath();
        // The icon must first be cached to a file before the row can load it as a bitmap.
        await(() -> AppIconCache.isValidIcon(AppIconCache.getIconFile(apk)));
        View row = row(page, names.indexOf("Notes"));
        activity.addContentView(row, new ViewGroup.LayoutParams(200, 200)); // on screen, as in the grid
        ImageView icon = row.findViewById(ViewIds.AppIcon);
        await(() -> icon.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void listsExistingPhotosVideosAndMusic() {
        PhotoList photos = page(PhotoList.class);
        VideoList videos = page(VideoList.class);
        MusicSelectView music = page(MusicSelectView.class);
        await(() -> adapter(photos).getItemCount() > 0 && adapter(videos).getItemCount() > 0
                && adapter(music).getItemCount() > 0);
        // Only one of the provider's three image rows survives.
        assertEquals(1, adapter(photos).getItemCount());
        assertEquals(list("v.mp4"), titles(videos, ViewIds.grid_video_name));
        assertEquals(list("02:05"), titles(videos, ViewIds.grid_video_time));
        assertEquals(list("Band"), titles(music, ViewIds.grid_music_artist));
        assertEquals(View.GONE, photos.findViewById(ViewIds.loading).getVisibility());
    }

    @Test
    public void togglesAnItemInAndOut() {
        PhotoList photos = page(PhotoList.class);
        await(() -> adapter(photos).getItemCount() > 0);
        View cell = row(photos, 0);
        click(cell);
        assertEquals("Send (1)", sendText());
        assertTrue(cell.findViewById(ViewIds.pic_choice).isSelected());
        // A second click on the same freshly bound cell takes the item back out.
        click(cell);
        assertEquals("Send", sendText());
        assertFalse(cell.findViewById(ViewIds.pic_choice).isSelected());
    }

    @Test
    public void reviewsAndRemovesChosenFiles() {
        pickTwo();
        // The "more" button opens the sheet that reviews the chosen files.
        click(root.findViewById(ViewIds.more));
        assertEquals(View.VISIBLE, sheet.getVisibility());
        RecyclerView list = sheet.findViewById(ViewIds.more_list);
        assertEquals(2, list.getAdapter().getItemCount());
        click(row(list, 0).findViewById(ViewIds.more_delete));
        assertEquals(1, panel.getSelectedFiles().size());
        assertEquals("Send (1)", sendText());
        // Removing an item from the sheet updates the panel's Send label and the sheet's own label
        // alike.
        assertEquals("Send (1)", ((TextView) sheet.findViewById(ViewIds.more_send)).getText().toString());
    }

    @Test
    public void sendsTheSelectionThenHides() {
        panel.show();
        pickTwo();
        click(root.findViewById(ViewIds.send));
        // Send calls back once with both files still selected. The hide itself happens only after
        // one second of looper time.
        assertEquals(list(2), hides);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(panel.isShowing());

        panel.show();
        click(root.findViewById(ViewIds.more));
        click(sheet.findViewById(ViewIds.more_send));
        // The selection survives the hide, so sending again from the sheet reports two files and
        // closes the sheet.
        assertEquals(list(2, 2), hides);
        assertEquals(View.GONE, sheet.getVisibility());
    }

    @Test
    public void closesAndReleases() {
        panel.show();
        click(root.findViewById(ViewIds.close));
        assertFalse(panel.isShowing());
        // After release, neither addFile nor a status broadcast changes the label, so the panel no
        // longer reacts.
        panel.release();
        panel.addFile(FileInfoBean.fromFile(new File(sd, "s.mp3"), FileCategory.MUSIC));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action.update.select_status"));
        idle();
        assertEquals("Send", sendText());
    }

    @Test
    public void splitAppsAreReportedAsTypeFive() {
        List<Integer> types = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 stands for a broadcast without a "type" extra.
                types.add(intent.getIntExtra("type", -1));
            }
        }, new IntentFilter("action.update.select_status"));
        FileInfoBean split = FileInfoBean.fromFile(new File(sd, "base.apk"), FileCategory.APP);
        split.setSplitNames(new String[]{"config.en"});
        AppSelectView page = page(AppSelectView.class);
        // In order: the split app in, a music file, then the split app out. They are reported as
        // type 5, type 0 and no type.
        page.onItemToggle(split);
        page.onItemToggle(FileInfoBean.fromFile(new File(sd, "s.mp3"), FileCategory.MUSIC));
        page.onItemToggle(split);
        idle();
        assertEquals(list(5, 0, -1), types);
    }

    @Test
    public void fromTheTransferScreenSendsTheChosenFiles() {
        Application app = RuntimeEnvironment.getApplication();
        SocketService service = Robolectric.setupService(SocketService.class);
        // Makes the screen's bindService get this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SocketService.class), service.onBind(null));
        ActivityController<NewTransferActivity> screen = Robolectric.buildActivity(NewTransferActivity.class,
                new Intent().putExtra("type", 1));
        screen.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        NewTransferActivity transfer = screen.setup().get();
        idle();
        View dialog = transfer.findViewById(ViewIds.dialog);
        // The select button shows the same panel inside the transfer screen.
        click(transfer.findViewById(ViewIds.select));
        assertEquals(View.VISIBLE, dialog.getVisibility());
        MusicSelectView music = page(dialog, MusicSelectView.class);
        await(() -> adapter(music).getItemCount() > 0);
        click(row(music, 0));
        click(dialog.findViewById(ViewIds.send));
        String sent = new File(sd, "s.mp3").getPath();
        // Sending from the panel adds a transfer record for the chosen file's path.
        assertTrue(TransferRecords.records.stream().anyMatch(r -> sent.equals(r.getFilePath())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, dialog.getVisibility());
        screen.destroy();
    }

    private void pickTwo() {
        PhotoList photos = page(PhotoList.class);
        MusicSelectView music = page(MusicSelectView.class);
        // Both lists must have loaded before their first rows are bound and clicked.
        await(() -> adapter(photos).getItemCount() > 0 && adapter(music).getItemCount() > 0);
        click(row(photos, 0));
        click(row(music, 0));
        assertEquals("Send (2)", sendText());
    }

    private void installApp(String pkg, String label) throws IOException {
        // A real archive (aapt's resources apk), so its icon can be loaded and cached.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), pkg + ".apk");
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.sourceDir = apk.getPath();
        ai.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        // Registers the package with Robolectric's package manager, so the app list and label
        // lookups find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    private static void write(File f, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
    }

    @SafeVarargs
    private static <T> List<T> list(T... items) {
        List<T> l = new ArrayList<>();
        for (T t : items) {
            l.add(t);
        }
        return l;
    }

    private <T extends BaseSelectView> T page(Class<T> type) {
        return page(root, type);
    }

    private static <T extends BaseSelectView> T page(View root, Class<T> type) {
        ViewPager pager = root.findViewById(ViewIds.activity_file_viewpager);
        // Measuring lays the pages out, as showing the panel on screen does.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) {
                return type.cast(pager.getChildAt(i));
            }
        }
        // Thrown when no child of the pager is of the asked type, naming that type.
        throw new AssertionError(type);
    }

    private static RecyclerView.Adapter adapter(View page) {
        return ((RecyclerView) page.findViewById(ViewIds.recycleview)).getAdapter();
    }

    /** A freshly bound row of the list, as the RecyclerView would show it. */
    @SuppressWarnings("unchecked")
    private static View row(View pageOrList, int position) {
        RecyclerView list = pageOrList instanceof RecyclerView ? (RecyclerView) pageOrList
                : (RecyclerView) pageOrList.findViewById(ViewIds.recycleview);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each call creates and binds a new holder. Its views are not the on-screen ones, but
        // clicks on them still reach the adapter's listeners.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> titles(View page, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter(page).getItemCount(); i++) {
            // Binds every row in turn and reads the given text view from each.
            texts.add(((TextView) row(page, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private String sendText() {
        return ((TextView) root.findViewById(ViewIds.send)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(Callable<Boolean> done) {
        try {
            // Up to 300 rounds of a 10 ms sleep plus an idle, about 3 s at least. The condition is
            // then checked once more and asserted, and any exception it throws becomes a test
            // failure.
            for (int i = 0; i < 300 && !done.call(); i++) {
                Thread.sleep(10);
                idle();
            }
            assertTrue(done.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
