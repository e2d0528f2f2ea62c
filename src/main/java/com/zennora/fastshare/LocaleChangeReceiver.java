/*
 * Reapplies the language saved in LanguageSettings to the application's resources on each
 * broadcast it gets; FastShareApp registers it for system locale changes.
 */
package com.zennora.fastshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.app.core.LanguageSettings;

class LocaleChangeReceiver extends BroadcastReceiver {
    private final FastShareApp app;

    LocaleChangeReceiver(FastShareApp app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LocaleUtils.updateAppLocale(app, LanguageSettings.getLanguage(app));
    }
}
