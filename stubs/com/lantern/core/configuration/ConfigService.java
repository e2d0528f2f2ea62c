/* Stand-in for the host app's configuration service (not part of this app): no default event configs; the synced
   version and the next sync are not kept (there is no host to run it). */
package com.lantern.core.configuration;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class ConfigService extends Service {
    public static List defaultConfigs = new ArrayList();

    public static void setConfigVersion(ConfigService service, int version) {
    }

    public static SyncScheduler getSyncScheduler(ConfigService service) {
        return new SyncScheduler();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class SyncScheduler {
        public void schedule(long delayMillis) {
        }
    }
}
