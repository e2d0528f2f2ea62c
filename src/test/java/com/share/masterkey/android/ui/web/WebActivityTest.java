/*
 * Opens WebActivity the way the app does, through WebActivity.open from a host activity. It then
 * starts the activity with the intent that call produced and checks the loaded address, the web
 * settings, the title text and the back button.
 */
package com.share.masterkey.android.ui.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.widget.TextView;

import app.res.drawable.ViewIds;
import com.share.masterkey.android.permission.PermissionRequestActivityTest;
import com.share.masterkey.android.ui.view.ViewsTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = ViewsTestApp.class)
public class WebActivityTest {

    @Test
    public void showsTheGivenAddressWithItsTitleAndBackFinishes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.open(host, "https://pages.example/terms.html", "Terms");
        // open starts the activity by intent, and Robolectric records that intent here instead of
        // launching it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Building with that intent passes the address and title extras on to the new activity.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        BaseWebView view = web.findViewById(ViewIds.webview);
        assertEquals("https://pages.example/terms.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        // A page loaded over HTTPS may not load any plain HTTP content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        assertEquals("Terms", ((TextView) web.findViewById(ViewIds.tv_title_left)).getText().toString());
        PermissionRequestActivityTest.click(web.findViewById(ViewIds.img_title_back));
        // The back icon's click finishes the activity.
        assertTrue(web.isFinishing());
    }
}
