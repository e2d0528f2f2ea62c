/*
 * Drives PermissionRequestActivity under Robolectric. Each test builds the screen from an intent
 * whose boolean extras name the needs, idles the main looper, and then taps the trigger inside a
 * requirement row. It then feeds in permission results or system broadcasts and reads the row's
 * state from whether its tick, spinner or button is visible. Next is judged by whether it is
 * enabled and by the next started activity that has a component, which must be the hotspot invite
 * screen. Clicks go through a shared helper that waits out the click throttle, and the file-panel
 * tests import that helper too.
 */
package com.share.masterkey.android.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import app.res.drawable.ViewIds;

import com.share.masterkey.android.invite.InviteByHotSpotActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The permission screen's rows and Next, through the real activity. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestActivityTest {
    /**
     * Passed as "target_activity" and expected back from started() whenever the screen goes on.
     */
    private static final String TARGET = InviteByHotSpotActivity.class.getName();
    /**
     * Robolectric's application, used as the context for intents, secure settings, broadcasts and
     * permission grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each name in needs becomes a true boolean extra, so open("need_wifi") sets only that one,
     * and report_type is always 2. setup() runs create through resume, and the idle afterwards
     * runs posted work, so a start of the target at once is already queued when this returns.
     */
    private PermissionRequestActivity open(String... needs) {
        Intent intent = new Intent(app, PermissionRequestActivity.class)
                .putExtra("target_activity", TARGET).putExtra("report_type", 2);
        for (String need : needs) {
            intent.putExtra(need, true);
        }
        PermissionRequestActivity activity = Robolectric.buildActivity(PermissionRequestActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks closer than 300 ms apart are dropped (DeviceInfo.isThrottled, wall clock). */
    public static void click(View view) {
        // A 301 ms sleep puts each click just past the 300 ms window, so every click costs that
        // much test time. An interrupt becomes a test failure.
        try {
            Thread.sleep(301);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Idling runs whatever the click posted, so the assertions that follow see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(PermissionItemLayout row) {
        // The click goes to the row's trigger view, not to the row itself.
        click(row.findViewById(ViewIds.tv_permission_trigger));
    }

    /** 1 not met (button shown), 2 pending (spinner), 3 met (tick). */
    private static int state(PermissionItemLayout row) {
        // The tick is checked first, so a row showing both tick and spinner counts as met (3).
        return row.findViewById(ViewIds.img_permission_granted).getVisibility() == View.VISIBLE ? 3
                : row.findViewById(ViewIds.proBar_permission_loading).getVisibility() == View.VISIBLE ? 2 : 1;
    }

    private static View next(PermissionRequestActivity activity) {
        return activity.findViewById(ViewIds.tv_next);
    }

    /** The next started activity with a component (the permission request itself has none). */
    private static String started(PermissionRequestActivity activity) {
        // Drains started intents in order, skipping component-less ones such as the permission
        // request, and returns null once the queue is empty. The intents it reads are consumed, so
        // a later call sees only later starts.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                return intent.getComponent().getClassName();
            }
        }
        return null;
    }

    private void send(Intent intent) {
        // Registered receivers get the broadcast only when the looper is idled.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyNeedMetOpensTargetAtOnce() {
        // With these three needs, the target starts during setup and the activity finishes without
        // any tap.
        PermissionRequestActivity activity = open("need_wifi", "need_wlan", "need_setting");
        assertEquals(TARGET, started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationDeniedThenGranted() {
        // Location services are switched on before the screen opens, so the location row is driven
        // by the permission results fed below.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        PermissionRequestActivity activity = open("need_location", "need_wifi");
        assertNull(started(activity));
        assertEquals(View.VISIBLE, activity.locationItem.getVisibility());
        assertEquals(View.GONE, activity.wifiItem.getVisibility());
        assertEquals(View.GONE, activity.bluetoothItem.getVisibility());
        assertFalse(next(activity).isEnabled());

        tap(activity.locationItem);
        // Robolectric records the request but never answers it, so the test answers by calling
        // onRequestPermissionsResult with that request code.
        assertEquals(PermissionRequestActivity.REQ_PERMISSION_LOCATION, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(2, state(activity.locationItem));
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(PermissionRequestActivity.REQ_PERMISSION_LOCATION, perms, denied);
        // A denial puts the row back to its button, and the following Next click starts nothing.
        assertEquals(1, state(activity.locationItem));
        click(next(activity));
        assertNull(started(activity));

        tap(activity.locationItem);
        // The grant goes into the shadow first, so any permission check the activity makes agrees
        // with the result passed in.
        shadowOf(app).grantPermissions(perms);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(PermissionRequestActivity.REQ_PERMISSION_LOCATION, perms, granted);
        assertEquals(3, state(activity.locationItem));
        assertTrue(next(activity).isEnabled());
        click(next(activity));
        assertEquals(TARGET, started(activity));
    }

    @Test
    public void wifiRowFollowsBroadcast() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is turned off before the screen opens so the row starts unmet.
        wifi.setWifiEnabled(false);
        PermissionRequestActivity activity = open("need_wifi");
        assertEquals(1, state(activity.wifiItem));
        tap(activity.wifiItem);
        assertEquals(2, state(activity.wifiItem));

        wifi.setWifiEnabled(true);
        // The radio is enabled and then announced, and the row turns met only through this
        // broadcast.
        send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        assertEquals(3, state(activity.wifiItem));
        assertTrue(next(activity).isEnabled());
    }

    @Test
    public void bluetoothGrantEnablesAdapterAndStateOnMeetsRow() {
        // The Bluetooth permissions are already held, so the tap turns the adapter on and the row
        // waits in its spinner until STATE_ON arrives.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        PermissionRequestActivity activity = open("need_bt");
        assertEquals(1, state(activity.bluetoothItem));
        tap(activity.bluetoothItem);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(2, state(activity.bluetoothItem));
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertEquals(3, state(activity.bluetoothItem));
        click(next(activity));
        assertEquals(TARGET, started(activity));
    }

    @Test
    public void bluetoothResultBeforeAnyLocationTapReachesBluetoothCallback() {
        // Nothing is granted here, so the tap requests permissions under the Bluetooth code. The
        // result must still enable the adapter although no location request was ever made.
        PermissionRequestActivity activity = open("need_bt");
        tap(activity.bluetoothItem);
        assertEquals(PermissionRequestActivity.REQ_PERMISSION_BLUETOOTH, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] perms = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
        shadowOf(app).grantPermissions(perms);
        activity.onRequestPermissionsResult(PermissionRequestActivity.REQ_PERMISSION_BLUETOOTH, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }
}
