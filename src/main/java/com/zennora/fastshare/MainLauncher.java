/*
 * Runnable posted by SplashActivity that starts NewMainActivity and then finishes the splash, so
 * pressing back does not return to it.
 */
package com.zennora.fastshare;

import android.content.Intent;

import com.share.masterkey.android.main.NewMainActivity;

class MainLauncher implements Runnable {
    private final SplashActivity activity;

    MainLauncher(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent localIntent = new Intent();
        localIntent.setClass(activity, NewMainActivity.class);
        activity.startActivity(localIntent);
        activity.finish();
    }
}
