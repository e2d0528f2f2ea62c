/*
 * Classifies files into FileCategory values by their extension and decides how to label and open
 * them, with extra handling for APK archives. A lookup table is built once from every category's
 * extensions, and both getFileType and getFileTypeOrDefault read it through the key that
 * getMimeExtension produces. For an APK, the package name and version code read from the archive
 * are compared with those of the installed package. getActionLabel turns that comparison into a
 * label, and openFile turns it into an action: handing the path to FileOpener, launching the
 * installed app, or showing the parent folder.
 */
package app.files;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.res.drawable.StringResources;

import app.log.ShareLog;

import lib.base.utils.IntentUtils;

import app.share.transfer.open.FileOpener;

import com.share.masterkey.android.transfer.ParentFolderOpener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FileTypes {

    /**
     * Maps a lower-case extension to its category. If two categories list the same extension, the
     * one later in FileCategory.values() wins, because put overwrites the earlier entry.
     */
    private static Map<String, FileCategory> extensionTypes = new HashMap<>();

    static {
        for (FileCategory type : FileCategory.values()) {
            for (String ext : type.getExtensions()) {
                extensionTypes.put(ext, type);
            }
        }
    }

    /**
     * Directories are checked first because their names never reach the extension lookup. Any file
     * whose extension is unknown, or that has none, falls back to DOCUMENT.
     */
    public static FileCategory getFileType(File file) {
        if (file.isDirectory()) {
            return FileCategory.DIRECTORY;
        }
        FileCategory type = extensionTypes.get(getMimeExtension(file.getName()));
        if (type != null) {
            return type;
        }
        return FileCategory.DOCUMENT;
    }

    /**
     * Returns -1 for an empty or null name and for a package that is not installed. A parseable
     * archive of a missing app therefore always counts as newer.
     */
    public static int getInstalledVersionCode(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }

        int versionCode = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ShareLog.logError("SystemInfo", "Error while getting the local app version code.", e);
        }

        return versionCode;
    }

    /**
     * Reads the version code from the archive without installing it. It gives -1 when the file
     * cannot be parsed as a package, and -1 never compares greater than an installed code.
     */
    public static int getApkVersionCode(Context context, String apkPath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            return packageInfo.versionCode;
        }
        return -1;
    }

    /**
     * A null name, which getApkPackageName returns for an unreadable archive, takes the empty
     * check and reports not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        boolean appInstalled;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            appInstalled = applicationInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    private static void showInParentFolder(Context context, File file) {
        // Below API 21 this returns without showing anything, so an openFile call that reaches it
        // has no visible effect on those devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return; // lollipop or newer only
        }

        ParentFolderOpener opener = new ParentFolderOpener();
        opener.open(context, file.getParent());
    }

    /**
     * Unlike getFileType, this does not check for directories and falls back to the caller's
     * default. With a null default the result is FILE rather than DOCUMENT.
     */
    public static FileCategory getFileTypeOrDefault(File file, FileCategory defaultType) {
        FileCategory type = extensionTypes.get(getMimeExtension(file.getName()));
        if (type != null) {
            return type;
        }
        if (defaultType != null) {
            return defaultType;
        }
        return FileCategory.FILE;
    }

    /**
     * Encoding the name first lets MimeTypeMap parse it as a URL even when it has spaces or
     * characters such as '#' or '?'. For example, "my song.MP3" becomes "my%20song.MP3", which
     * yields "MP3" and then "mp3". A name with no extension gives "".
     */
    public static String getMimeExtension(String text) {
        try {
            text = URLEncoder.encode(text, "UTF-8");
            // URLEncoder writes a space as '+'. Here it is rewritten as %20 so that the extension
            // parser sees a URL-style escape.
            text = text.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
        }
        return MimeTypeMap.getFileExtensionFromUrl(text).toLowerCase();
    }

    /**
     * Only video, music, photo and app files get a label. Every other category, including
     * directories, returns the empty string.
     */
    public static String getActionLabel(Context context, File file) {
        FileCategory category = FileTypes.getFileType(file);
        String label = "";

        if (category == FileCategory.VIDEO || category == FileCategory.MUSIC) {
            label = context.getString(StringResources.action_play);
        } else if (category == FileCategory.PHOTO) {
            label = context.getString(StringResources.action_open);
        } else if (category == FileCategory.APP) {
            String packageName = FileTypes.getApkPackageName(context, file.getPath());
            boolean installed = FileTypes.isAppInstalled(context, packageName);
            if (!installed) {
                label = context.getString(StringResources.action_install);
            } else {
                int apkVersionCode = FileTypes.getApkVersionCode(context, file.getPath());
                int installedVersionCode = FileTypes.getInstalledVersionCode(context, packageName);
                // A strictly newer archive offers install, for example archive 12 against
                // installed 10. An equal or older one offers open, for example 10 against 10.
                if (apkVersionCode > installedVersionCode) {
                    label = context.getString(StringResources.action_install);
                } else {
                    label = context.getString(StringResources.action_open);
                }
            }
        }
        return label;
    }

    public static String getApkPackageName(Context context, String apkPath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            return packageInfo.packageName;
        }
        return null;
    }

    /**
     * The override flag matters only for an app archive whose package is not installed. In that
     * case it shows the containing folder instead of passing the file to FileOpener.
     */
    public static void openFile(Context context, File file, boolean overrideInstalledApp) {
        FileCategory category = getFileType(file);
        if (category == FileCategory.APP) {
            String packageName = getApkPackageName(context, file.getPath());
            boolean installed = FileTypes.isAppInstalled(context, packageName);
            if (!installed) {
                if (overrideInstalledApp) {
                    showInParentFolder(context, file);
                    return;
                }
                FileOpener.open(context, file.getPath());
                return;
            }
            // Installed apps go through launchApp, which still chooses between opening the archive
            // and starting the app by comparing version codes.
            launchApp(context, file, packageName);
            return;
        }
        // file open direct
        FileOpener.open(context, file.getPath());
    }

    private static void launchApp(Context context, File file, String packageName) {
        int apkVersionCode = FileTypes.getApkVersionCode(context, file.getPath());
        int installedVersionCode = FileTypes.getInstalledVersionCode(context, packageName);
        // This applies the same newer-version rule as getActionLabel, so the action taken matches
        // the label shown.
        if (apkVersionCode > installedVersionCode) {
            FileOpener.open(context, file.getPath());
        } else {
            PackageManager packageManager = context.getPackageManager();
            try {
                // The launch intent comes back null when the package has no launcher activity. Any
                // exception thrown along this path is only logged.
                Intent i = packageManager.getLaunchIntentForPackage(packageName);
                IntentUtils.startActivitySafely(context, i);
            } catch (Exception e) {
                ShareLog.logInfo("error", e.toString());
            }
        }
    }
}
