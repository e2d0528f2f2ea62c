/*
 * On click, records a terms-of-service stats event and opens the terms page in WebActivity from
 * the owning AboutActivity. The page title is the localized about_terms_services_tips string.
 */
package com.share.masterkey.android.newui;

import android.view.View;

import app.res.drawable.StringResources;
import lib.share.stats.StatsReporter;
import com.share.masterkey.android.ui.view.ClickListener;
import com.share.masterkey.android.ui.web.WebActivity;

class TermsOfServiceListener extends ClickListener {
    final AboutActivity activity;

    TermsOfServiceListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void onViewClick(View view) {
        StatsReporter.report("hw_inf_termsofservice_cl");
        WebActivity.open(this.activity, "https://docs.provider.example/provision/terms-of-service.html",
                this.activity.getResources().getString(StringResources.about_terms_services_tips));
    }
}
