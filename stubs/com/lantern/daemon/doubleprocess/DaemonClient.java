/* Stand-in for the double-process keep-alive daemon (native, not available here): attach does nothing, so the
   persistent and assistant processes are never started. */
package com.lantern.daemon.doubleprocess;

import android.content.Context;

public class DaemonClient {
    public DaemonClient(DaemonConfig config) {
    }

    public void attach(Context base) {
    }
}
