/*
 * Reads the app's release channel from manifest meta-data and its version code and name from the
 * package manager, with fallbacks when a lookup fails.
 */
package common.app.env;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.res.drawable.ShareApplication;

/** The app's version and release channel. */
public final class AppEnv {

    private AppEnv() {
    }

    /** The manifest's "channel" meta-data, "default" when it has none. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The manifest value may be a number or a string; String.valueOf turns an integer
            // 1001, for example, into "1001".
            if (info.metaData != null && info.metaData.get("channel") != null) {
                return String.valueOf(info.metaData.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Also reached when the package lookup throws NameNotFoundException.
        return "default";
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    /**
     * Uses the application context from ShareApplication, so the version getters need no context
     * argument; a null result on lookup failure makes them return 0 or an empty name.
     */
    private static PackageInfo packageInfo() {
        Context context = ShareApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
