/*
 * Home-screen activity that inflates new_main and builds a MainView over its root view and launch
 * intent. It forwards onResume, onPause, onDestroy, back presses and permission results to that
 * MainView. The message-service start is posted to TaskExecutor instead of being run inline in
 * onCreate.
 */
package com.share.masterkey.android.main;

import android.os.Bundle;

import app.res.LayoutRes;
import app.res.drawable.ViewIds;
import app.util2.TaskExecutor;
import core.share.base.app.ui.activity.BaseActivity;

/**
 * The home screen: hosts MainView and hands it the activity's lifecycle, back key and permission results, and
 * starts the sticky message service.
 */
public class NewMainActivity extends BaseActivity {
    MainView mainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.new_main);
        // Every later callback dereferences mainView, so it has to be created here before any of
        // them run.
        mainView = new MainView(this, findViewById(ViewIds.layout_main_root), getIntent());
        TaskExecutor.post(new StartMsgServiceRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainView.onResume();
        // Re-enables the buttons on each resume, undoing the disable done by the Send and Receive
        // clicks once their screens return.
        mainView.enableButtons();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainView.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The activity's default back handling runs only when MainView reports that it did not
        // consume the key.
        if (!mainView.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mainView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
