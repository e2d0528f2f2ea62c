package lib.app.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * Base of the Application: holds the one app instance (read through ShareApplication.getAppContext()) and the name of
 * the process it runs in.
 */
public abstract class AppHolder extends Application {

    private static AppHolder instance;

    protected String tag;
    protected String processName;

    public static AppHolder getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here, before onCreate, so code run from the Application's onCreate can already read
        // it.
        instance = this;
        // Kept as the name when the process list has no entry for this pid.
        processName = base.getPackageName();
        ActivityManager am = (ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                // A secondary process's name differs from the package name, so it is taken from
                // the entry with our own pid.
                if (info.pid == Process.myPid()) {
                    processName = info.processName;
                }
            }
        }
    }
}
