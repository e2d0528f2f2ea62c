/* Stand-in for the host app's configuration service (not part of this app): no default event configs, the synced
   version is only kept, and the next sync is only noted (there is no host to run it). */
package com.lantern.core.configuration;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class ConfigService extends Service {
    public static List defaultConfigs = new ArrayList();
    int configVersion;
    final SyncScheduler syncScheduler = new SyncScheduler();

    public static void setConfigVersion(ConfigService service, int version) {
        service.configVersion = version;
    }

    public static SyncScheduler getSyncScheduler(ConfigService service) {
        return service.syncScheduler;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class SyncScheduler {
        long nextDelay;

        public void schedule(long delayMillis) {
            nextDelay = delayMillis;
        }
    }
}
