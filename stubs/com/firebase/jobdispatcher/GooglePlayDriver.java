/* Stand-in for Firebase JobDispatcher's Play-services driver: Play services are not on this host. */
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver implements Driver {
    public GooglePlayDriver(Context context) {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
