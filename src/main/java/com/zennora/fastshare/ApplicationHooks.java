package com.zennora.fastshare;

import android.app.Application;

/**
 * Hook points called at the start of application onCreate, with initCore first and then
 * initOnCreate.
 */
public class ApplicationHooks {

    public static void initCore(Application application) {
        // enter project specified actions here
    }

    public static void initOnCreate(Application application) {
        // enter project specified actions here
    }
}
