/*
 * Click handler that keeps the MainView and starts InviteMainActivity through its context.
 */
package com.share.masterkey.android.main;

import android.content.Intent;
import android.view.View;

import com.share.masterkey.android.invite.InviteMainActivity;

/**
 * The home screen's invite entry opens the invite screen.
 */
class InviteClickListener implements View.OnClickListener {
    final MainView mainView;

    InviteClickListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onClick(View view) {
        mainView.context.startActivity(new Intent(mainView.context, InviteMainActivity.class));
    }
}
