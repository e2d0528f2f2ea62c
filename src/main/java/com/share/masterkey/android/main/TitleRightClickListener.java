/*
 * Click handler for the title bar's right button that starts AboutActivity through the MainView's
 * context.
 */
package com.share.masterkey.android.main;

import android.content.Intent;
import android.view.View;

import com.share.masterkey.android.newui.AboutActivity;

/**
 * The title bar's right button opens the about screen.
 */
class TitleRightClickListener implements View.OnClickListener {
    final MainView mainView;

    TitleRightClickListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onClick(View view) {
        mainView.context.startActivity(new Intent(mainView.context, AboutActivity.class));
    }
}
