package com.share.masterkey.android.main;

import android.content.Intent;
import android.view.View;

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
        mainView.context.startActivity(new Intent().setClassName(mainView.context,
                "com.share.masterkey.android.invite.InviteMainActivity"));
    }
}
