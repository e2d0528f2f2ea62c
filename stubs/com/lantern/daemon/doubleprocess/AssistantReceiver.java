/* Stand-in for the double-process daemon's receiver in the assistant process: does nothing. */
package com.lantern.daemon.doubleprocess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AssistantReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
