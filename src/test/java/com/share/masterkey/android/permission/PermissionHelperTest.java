/*
 * Exercises PermissionHelper on a plain Robolectric activity with request code 7 and a callback
 * that records each outcome as a string, which tests consume in order with remove(0). Permission
 * state is set through the application and package manager shadows; the latest dialog is found
 * through the dialog shadows and its buttons clicked through PermissionRequestActivityTest.click.
 * Results are fed straight to onRequestPermissionsResult, covering code matching, the denial
 * dialog, the rationale dialogs and the cancel on empty arrays.
 */
package com.share.masterkey.android.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.provider.Settings;

import app.res.drawable.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** PermissionHelper: grant, denial with its dialogs, rationale, cancel. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    /**
     * Entries read "kind code [permissions]"; an unexpected extra call shows up as a mismatch or a
     * list left non-empty.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private PermissionHelper helper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new PermissionHelper.Builder(activity).setRequestCode(7).setCallback(new PermissionCallback() {
            public void onRequestCancelled(int code) { calls.add("cancelled " + code); }
            public void onPermissionDenied(int code, List<String> p) { calls.add("denied " + code + " " + p); }
            public void onPermissionGranted(int code, List<String> p) { calls.add("granted " + code + " " + p); }
        }).build();
    }

    /**
     * Clicks the dialog button named by which, such as BUTTON_POSITIVE.
     */
    private static void click(AlertDialog dialog, int which) {
        PermissionRequestActivityTest.click(dialog.getButton(which));
    }

    private int lastRequestCode() {
        // getLastRequestedPermission returns null before any request, so this throws
        // NullPointerException if nothing was asked.
        return shadowOf(activity).getLastRequestedPermission().requestCode;
    }

    @Test
    public void grantedAtOnceOrByResult() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        helper.request(CAMERA);
        // An already granted permission reports granted at once, with no system request.
        assertEquals("granted 7 [" + CAMERA + "]", calls.remove(0));

        shadowOf(activity.getApplication()).denyPermissions(CAMERA);
        helper.request(CAMERA);
        assertEquals(7, lastRequestCode());
        assertTrue(calls.isEmpty());
        // A result for request 8 is ignored because it differs from the helper's code 7.
        helper.onRequestPermissionsResult(8, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(calls.isEmpty());
        helper.onRequestPermissionsResult(7, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted 7 [" + CAMERA + "]", calls.remove(0));
    }

    @Test
    public void neverAskAgainLeadsToAppSettingsOrCancel() {
        // A denial with no rationale due reports denied and shows a dialog whose positive button
        // opens the app's settings page for result with code 7 and a package: URI.
        helper.onRequestPermissionsResult(7, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied 7 [" + CAMERA + "]", calls.remove(0));
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        click(denied, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        // The same dialog's negative button reports cancelled.
        click(denied, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("cancelled 7", calls.remove(0));

        // interrupted request: empty arrays
        helper.onRequestPermissionsResult(7, new String[0], new int[0]);
        assertEquals("cancelled 7", calls.remove(0));
    }

    @Test
    public void rationaleAcceptedRequestsDeclinedDenies() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        helper.request(CAMERA);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        // With a rationale due, the helper shows its dialog first and requests nothing until the
        // positive button is pressed.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        click(rationale, AlertDialog.BUTTON_POSITIVE);
        assertEquals(7, lastRequestCode());

        helper.request(CAMERA);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        // Declining the rationale reports denied, and the latest dialog is still showing
        // afterwards.
        assertEquals("denied 7 [" + CAMERA + "]", calls.remove(0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void storageRationaleUsesStorageDialog() {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // For storage the rationale is a StorageDialog, whose positive button requests the
        // permission and dismisses the dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        helper.request(storage);
        StorageDialog dialog = (StorageDialog) ShadowDialog.getLatestDialog();
        PermissionRequestActivityTest.click(dialog.findViewById(ViewIds.comm_dialog_positive_button));
        assertEquals(7, lastRequestCode());
        assertTrue(!dialog.isShowing());
    }
}
