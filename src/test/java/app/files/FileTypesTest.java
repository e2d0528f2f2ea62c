/*
 * Checks FileTypes against files on Robolectric's external storage: the category and action label
 * each file gets, and which activity openFile starts. The cases are a video, a foreign APK, a
 * split app that is not installed, and this app's own archive installed at the same or an older
 * version. Started intents are read back in order from the application shadow, and the installed
 * package record is edited in place to change its version. FileProvider's static root cache is
 * cleared before and after each test, because the storage directory differs between tests.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** File types, action labels and how a file is opened, as the transfer list uses them. */
@RunWith(RobolectricTestRunner.class)
public class FileTypesTest {
    /**
     * The application's own package id; the file provider authority is built from it, and the
     * launcher and version checks look it up.
     */
    private static final String SELF = "com.zennora.fastshare.lite";
    private Application app;
    /**
     * Robolectric's external storage root for the current test; every file the tests write goes
     * directly under it.
     */
    private File sd;

    /** FileProvider keeps each authority's roots for the process; Robolectric moves external storage per test. */
    @Before
    @After
    public void forgetRoots() throws Exception {
        forgetFileProviderRoots();
    }

    /**
     * Clears FileProvider's static map of per-authority path roots by reflection, so the next
     * content URI is built against the current storage root; it is public and static so other
     * tests can reset the same cache.
     */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void setUp() {
        // Both fields are fetched fresh for each test because the storage root changes between
        // tests.
        app = RuntimeEnvironment.getApplication();
        sd = Environment.getExternalStorageDirectory();
    }

    @Test
    public void typesAndActionLabels() throws IOException {
        // A directory is recognised as such before any extension check.
        assertEquals(FileCategory.DIRECTORY, FileTypes.getFileType(sd));
        // Extension matching ignores case: Clip.MP4 counts as a video.
        assertEquals(FileCategory.VIDEO, FileTypes.getFileType(new File("Clip.MP4")));
        assertEquals(FileCategory.MUSIC, FileTypes.getFileType(new File("a song.mp3")));
        // An unknown extension and a name with no extension both fall back to DOCUMENT.
        assertEquals(FileCategory.DOCUMENT, FileTypes.getFileType(new File("notes.xyz")));
        assertEquals(FileCategory.DOCUMENT, FileTypes.getFileType(new File("README")));
        assertEquals("Play", FileTypes.getActionLabel(app, new File("a.mkv")));
        assertEquals("Open", FileTypes.getActionLabel(app, new File("a.png")));
        // Some types have no action at all: a PDF gets an empty label.
        assertEquals("", FileTypes.getActionLabel(app, new File("a.pdf")));
        // An archive that is not this app gets Install.
        assertEquals("Install", FileTypes.getActionLabel(app, write("other.apk")));
        // This app's own archive, at the version already installed, gets Open rather than Install.
        assertEquals("Open", FileTypes.getActionLabel(app, selfApk()));
    }

    @Test
    public void opensEachKindOfFileItsOwnWay() throws IOException {
        FileTypes.openFile(app, write("clip.mp4"), false);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://" + SELF + ".fileprovider/storage/clip.mp4", view.getDataString());

        // A ten-byte file named like an APK, expected to go to the package installer by its MIME
        // type.
        File other = write("other.apk");
        FileTypes.openFile(app, other, false);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        // A split app that is not installed: its folder is shown.
        FileTypes.openFile(app, other, true);
        // With the third argument true, the expected intent shows the file's folder, using the
        // document-directory type.
        assertEquals("vnd.android.document/directory", shadowOf(app).getNextStartedActivity().getType());

        // Installed at the same version: the app itself is launched.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(SELF);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = SELF;
        ri.activityInfo.name = SELF + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, ri);
        File self = selfApk();
        FileTypes.openFile(app, self, false);
        // At the same version, the launcher activity registered above is started by its component.
        assertEquals(new ComponentName(SELF, SELF + ".Main"), shadowOf(app).getNextStartedActivity().getComponent());

        // Installed at an older version: the newer APK goes to the installer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(SELF).versionCode = 0;
        FileTypes.openFile(app, self, false);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        // Each openFile call starts exactly one activity, so the queue is empty after the last
        // one.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Writes ten zero bytes under sd, so the file exists with a non-zero size.
     */
    private File write(String name) throws IOException {
        File f = new File(sd, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[10]);
        }
        return f;
    }

    /** This app's own package archive (aapt's resources apk), version 1 like the installed app. */
    private File selfApk() throws IOException {
        File f = new File(sd, "self.apk");
        // REPLACE_EXISTING lets the copy succeed even if self.apk is already present.
        Files.copy(new File("target/resources.ap_").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f;
    }
}
