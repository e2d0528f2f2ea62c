package com.zennora.fastshare.persistent;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service of the daemon's ":persistent" process.
 */
public class PersistentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // No binder is offered, so the service can be started but gives binding clients nothing to
        // call.
        return null;
    }
}
