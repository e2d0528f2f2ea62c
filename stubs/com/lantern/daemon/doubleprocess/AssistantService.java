/* Stand-in for the double-process daemon's service in the assistant process: does nothing. */
package com.lantern.daemon.doubleprocess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AssistantService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
