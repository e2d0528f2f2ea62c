/*
 * Exercises the app's dialog classes inside a Robolectric activity. Each test builds dialogs, sets
 * their texts and listeners, shows them, reads views by id and clicks buttons through a helper
 * that first waits out the click throttle. Listener calls go into one list as name plus the which
 * argument, so the final list shows which listeners ran and in what order.
 */
package com.share.masterkey.android.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableRes;
import app.res.drawable.StringResources;
import app.res.drawable.ViewIds;
import com.share.masterkey.android.ui.web.BaseWebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ViewsTestApp.class)
public class DialogsTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets a fresh activity and an
     * empty call list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<String>();

    /**
     * The listener appends name followed by which; the assertions below expect which to be the
     * clicked button's view id, so a positive click on the "yes" listener adds "yes" plus that id.
     */
    private DialogInterface.OnClickListener record(final String name) {
        return new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) { calls.add(name + which); }
        };
    }

    /** Clicks after the 300 ms throttle of ui.view.ClickListener. */
    private static void click(Dialog dialog, int id) throws InterruptedException {
        // 310 ms leaves a 10 ms margin over the throttle, so the click is not dropped as a repeat.
        Thread.sleep(310);
        dialog.findViewById(id).performClick();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void commonAndCustomDialogsShowTextsAndCallTheirListeners() throws Exception {
        CommonDialog common = new CommonDialog(activity);
        common.setTitle("Receive?");
        common.setMessage("Two files");
        common.setPositiveButton("Accept", record("yes"));
        common.setNegativeButton(StringResources.cancel, record("no"));
        common.show();
        assertEquals("Receive?", text(common, ViewIds.comm_dialog_title));
        assertEquals("Two files", text(common, ViewIds.tv_message));
        // The negative button's text comes from the string resource passed in, which resolves to
        // "Cancel".
        assertEquals("Cancel", text(common, ViewIds.comm_dialog_negative_button));
        // With both a positive and a negative button set, the divider between them is shown.
        assertEquals(View.VISIBLE, common.findViewById(ViewIds.devider_positive_negative).getVisibility());
        click(common, ViewIds.comm_dialog_positive_button);
        // A positive click both calls the listener and closes the dialog.
        assertFalse(common.isShowing());

        CustomDialog custom = new CustomDialog(activity);
        custom.setMessage("Body");
        custom.setPositiveButton(StringResources.dialog_sure, record("custom"));
        custom.show();
        // CustomDialog puts the message as the first child of its content container, not in a
        // fixed text view.
        assertEquals("Body", ((TextView) ((ViewGroup) custom.findViewById(ViewIds.comm_dialog_content))
                .getChildAt(0)).getText().toString());
        click(custom, ViewIds.comm_dialog_positive_button);
        assertFalse(custom.isShowing());
        // Only the two positive clicks were recorded, and the "no" listener did not run.
        assertEquals("[yes" + ViewIds.comm_dialog_positive_button + ", custom"
                + ViewIds.comm_dialog_positive_button + "]", calls.toString());
    }

    @Test
    public void deleteDialogReportsItsBoxAndCancelOnlyCloses() throws Exception {
        final DeleteDialog delete = new DeleteDialog(activity);
        // A one-element array lets the anonymous listener hand its result back to the test.
        final boolean[] deleteFile = new boolean[1];
        delete.setPositiveButton(StringResources.dialog_sure, new DialogInterface.OnClickListener() {
            // The box is read at click time, so it reflects the state set just before the click.
            @Override public void onClick(DialogInterface d, int which) { deleteFile[0] = delete.isDeleteFileChecked(); }
        });
        delete.show();
        ((CheckBox) delete.findViewById(ViewIds.cb_delete_file)).setChecked(true);
        click(delete, ViewIds.comm_dialog_positive_button);
        assertTrue(deleteFile[0]);
        assertFalse(delete.isShowing());

        DeleteDialog sent = new DeleteDialog(activity);
        // The delete-file box can be hidden, and the dialog still shows and closes.
        sent.setDeleteFileVisibility(View.GONE);
        sent.setPositiveButton(StringResources.dialog_sure, record("delete"));
        sent.show();
        assertEquals(View.GONE, sent.findViewById(ViewIds.cb_delete_file).getVisibility());
        // No negative listener is set here, so clicking the negative button only closes the
        // dialog; the empty list shows the positive listener did not run either.
        click(sent, ViewIds.comm_dialog_negative_button);
        assertFalse(sent.isShowing());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void disconnectAndUpgradeDialogsCallTheirListeners() throws Exception {
        DisconnectDialog disconnect = new DisconnectDialog(activity);
        disconnect.setNegativeButton(StringResources.cancel, record("stay"));
        disconnect.setPositiveButton(StringResources.disconnect_btn, record("leave"));
        disconnect.show();
        assertEquals("Disconnect", text(disconnect, ViewIds.comm_dialog_positive_button));
        click(disconnect, ViewIds.comm_dialog_positive_button);
        assertFalse(disconnect.isShowing());

        NearbyUpgradeDialog upgrade = new NearbyUpgradeDialog(activity);
        upgrade.setOnConfirmListener(record("upgrade"));
        upgrade.show();
        ImageView cover = (ImageView) upgrade.findViewById(ViewIds.iv_cover);
        // The cover image is checked by the drawable resource it was created from.
        assertEquals(DrawableRes.pop_img_head_lite, shadowOf(cover.getDrawable()).getCreatedFromResId());
        click(upgrade, ViewIds.comm_dialog_positive_button);
        assertFalse(upgrade.isShowing());
        // "stay" is absent because only the positive buttons were clicked.
        assertEquals("[leave" + ViewIds.comm_dialog_positive_button + ", upgrade"
                + ViewIds.comm_dialog_positive_button + "]", calls.toString());

        GifPlayerView guide = new GifPlayerView(activity, "/data/guide.gif");
        guide.show();
        BaseWebView web = (BaseWebView) guide.findViewById(ViewIds.webview);
        assertEquals("file:///data/guide.gif", shadowOf(web).getLastLoadedUrl());
        // The close icon is clicked directly, without the throttle wait.
        guide.findViewById(ViewIds.iv_close).performClick();
        assertFalse(guide.isShowing());
    }
}
