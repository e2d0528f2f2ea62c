package lib.base.check;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Install facts for the one-time first-open report.
 */
public class InstallState {
    /** True while the installed package has never been updated. */
    public static boolean isFreshInstall(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The times stay equal only until the first update; reinstalling after an uninstall
            // counts as fresh again.
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            // Any failure to read the package info counts as not fresh.
            return false;
        }
    }

    /** True until the first-open event has been sent (AdIdReporter's flag). */
    public static boolean isPendingReport(Context context) {
        return !context.getSharedPreferences("FastShareAdwordsSettings", Context.MODE_PRIVATE)
                .getBoolean("info_uploaded", false);
    }
}
