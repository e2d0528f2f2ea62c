/*
 * Exposes a static application context taken from AppHolder rather than from any ShareApplication
 * instance, and registers three config classes under string keys with ConfigManager before handing
 * a named background task to TaskExecutor.
 */
package app.res.drawable;

import android.app.Application;

import app.core.base.config.ConfigManager;
import app.util2.TaskExecutor;

import com.share.config.GuideConfig;
import com.share.config.InviteConfig;
import com.share.config.TransferConfig;
import lib.app.core.AppHolder;

public class ShareApplication extends Application {
    public static Application getAppContext() {
        return AppHolder.getInstance();
    }

    public static void initShareConfigs() {
        ConfigManager.getInstance(getAppContext()).register("invite_share", InviteConfig.class);
        ConfigManager.getInstance(getAppContext()).register("lead_dial", GuideConfig.class);
        ConfigManager.getInstance(getAppContext()).register("transfer", TransferConfig.class);
        // Queued only after all three register calls have returned on the caller's thread.
        TaskExecutor.execute(new ShareInitTask("init share"));
    }
}
