/*
 * Click handler that copies a fixed URL, here the store link from the invite screen, to the
 * clipboard and confirms with a toast.
 */
package com.share.masterkey.android.invite;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.share.base.core.tools.ToastUtils;
import app.res.drawable.StringResources;
import lib.share.stats.StatsReporter;

import com.share.masterkey.android.ui.view.ClickListener;

class CopyUrlClickListener extends ClickListener {
    final InviteMainActivity activity;
    final String url;

    CopyUrlClickListener(InviteMainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onViewClick(View view) {
        // The event is reported before the copy, so it counts clicks even when copying fails.
        StatsReporter.report("hw_invite_downloadurl_cl");
        // Any failure, such as a missing clipboard service, is swallowed, so no toast appears.
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(url);
            ToastUtils.showToast(StringResources.root_copy_ok);
        } catch (Throwable ignore) {
        }
    }
}
