/* Stand-in for the double-process daemon's receiver in the persistent process: does nothing. */
package com.lantern.daemon.doubleprocess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PersistentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
