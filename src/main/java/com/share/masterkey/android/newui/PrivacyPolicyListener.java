/*
 * On click, records a privacy-policy stats event and opens the policy page in WebActivity from the
 * AboutActivity it was built with. The page title is the localized about_privacy_policy string.
 */
package com.share.masterkey.android.newui;

import android.view.View;

import app.res.drawable.StringResources;
import lib.share.stats.StatsReporter;
import com.share.masterkey.android.ui.view.ClickListener;
import com.share.masterkey.android.ui.web.WebActivity;

class PrivacyPolicyListener extends ClickListener {
    final AboutActivity activity;

    PrivacyPolicyListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void onViewClick(View view) {
        StatsReporter.report("hw_inf_privacypolicy_cl");
        WebActivity.open(this.activity, "https://docs.provider.example/provision/privacy-policy.html",
                this.activity.getResources().getString(StringResources.about_privacy_policy));
    }
}
