/*
 * Checks the about screen under ViewsTestApp: the version text, the privacy and terms rows that
 * open WebActivity with a page URL and title, and a debug dialog reached by tapping the logo five
 * times within one second.
 */
package com.share.masterkey.android.newui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.res.drawable.ViewIds;
import com.share.masterkey.android.permission.PermissionRequestActivityTest;
import com.share.masterkey.android.ui.view.ViewsTestApp;
import com.share.masterkey.android.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = ViewsTestApp.class)
public class AboutActivityTest {

    @Test
    public void showsVersionAndRowsOpenTheWebPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(ViewIds.tv_version)).getText().toString());

        PermissionRequestActivityTest.click(about.findViewById(ViewIds.lay_privacy));
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Only the URL's ending is checked, so the test holds whatever host the page is served
        // from.
        assertTrue(web.getStringExtra("url").endsWith("privacy-policy.html"));
        assertEquals("Privacy policy", web.getStringExtra("title"));

        PermissionRequestActivityTest.click(about.findViewById(ViewIds.lay_service));
        web = shadowOf(about).getNextStartedActivity();
        assertTrue(web.getStringExtra("url").endsWith("terms-of-service.html"));
        assertEquals("Terms of service", web.getStringExtra("title"));
    }

    @Test
    public void fiveQuickTapsOnTheLogoShowDebugInfoOnlyWithinOneSecond() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View logo = about.findViewById(ViewIds.img_about_logo);
        // The first tap starts the one-second window and sets startTime.
        logo.performClick();
        about.startTime -= 1500; // the first tap lies 1.5 s back: the window restarts at the next tap
        // These taps count one to four in the restarted window, one short of the five that show
        // the dialog.
        for (int i = 0; i < 4; i++) logo.performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        logo.performClick(); // fifth tap of the restarted window
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Version: 1.0"));
        // Showing the dialog sets clickCount back to 0, so later taps start a new count.
        assertEquals(0, about.clickCount);
    }
}
