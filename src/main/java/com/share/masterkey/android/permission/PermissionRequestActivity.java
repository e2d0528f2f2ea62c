/*
 * Screen that gates the launch of another activity behind up to five conditions: Bluetooth on,
 * location permission plus location service, Wi-Fi on, a wlan readiness check, and the
 * write-settings grant. Boolean intent extras choose which rows appear, and the target class name
 * arrives as a string extra. Row taps go through small listener classes to the request methods.
 * Results come back through PermissionHelper and ActivityPermissionCallback, onActivityResult, and
 * a broadcast receiver; these paths set row states and refresh Next through canProceed. Analytics
 * events are sent mainly when reportType is 1 or 2.
 */
package com.share.masterkey.android.permission;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.res.DrawableRes;
import app.res.LayoutRes;
import app.res.drawable.StringResources;
import app.res.drawable.ViewIds;
import core.share.base.app.ui.activity.BaseActivity;
import core.share.base.app.util.SettingsManager;
import app.share.base.core.tools.ToastUtils;
import com.share.masterkey.android.newui.WifiUtils;
import lib.share.stats.StatsReporter;
import com.share.masterkey.android.newui.HotspotController;

import java.util.HashMap;

public class PermissionRequestActivity extends BaseActivity {
    /**
     * Requirement flags are read once in onCreate from intent extras and are false when absent.
     * canProceed treats any false flag as met, and ResumeChecker reads them too.
     */
    boolean needBluetooth;
    boolean needLocation;
    boolean needWifi;
    boolean needWlan;
    boolean needSetting;
    /**
     * Fully qualified class name from the target_activity extra, loaded by reflection in
     * openTargetActivity.
     */
    private String targetActivity;
    private TextView nextButton;
    /**
     * These fields are package-private because the listener and callback classes in this package
     * set row states and visibility on them directly.
     */
    PermissionItemLayout bluetoothItem;
    PermissionItemLayout locationItem;
    PermissionItemLayout wifiItem;
    PermissionItemLayout wlanItem;
    PermissionItemLayout settingsItem;

    /**
     * Filled lazily by isBluetoothEnabled or ActivityPermissionCallback; it stays null on a device
     * with no Bluetooth adapter.
     */
    BluetoothAdapter bluetoothAdapter;
    private WifiManager wifiManager;

    /**
     * The request codes let PermissionHelper results and activity results be told apart. The
     * location-settings code is only passed when the callback starts the settings screen.
     */
    static final int REQ_PERMISSION_LOCATION = 32001;
    static final int REQ_PERMISSION_BLUETOOTH = 32002;
    private static final int REQ_PERMISSION_SETTING = 3003;
    static final int REQ_PERMISSION_LOCATION_SET = 31000;
    private PermissionHelper locationPermissions;
    private PermissionHelper bluetoothPermissions;
    /**
     * Null when no requirement adds an action to the filter, since registerStateReceiver then
     * returns without registering.
     */
    private StateReceiver stateReceiver;

    /**
     * 1 selects the send event keys and 2 the receive keys. With 0, the default, most events are
     * skipped, though the wifi row's unmet event is sent regardless.
     */
    int reportType;
    /**
     * Created with the field, so it exists before any helper is built in the request methods.
     */
    private PermissionCallback permissionCallback = new ActivityPermissionCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_permission_request);

        needBluetooth = getIntent().getBooleanExtra("need_bt", false);
        needWifi = getIntent().getBooleanExtra("need_wifi", false);
        this.needWlan = getIntent().getBooleanExtra("need_wlan", false);
        needSetting = getIntent().getBooleanExtra("need_setting", false);
        needLocation = getIntent().getBooleanExtra("need_location", false);

        targetActivity = getIntent().getStringExtra("target_activity");
        reportType = getIntent().getIntExtra("report_type", 0);
        // Taken from the application context; isWifiEnabled fetches it again if this is null.
        this.wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Must run after the flags are read, since the receiver's filter is built from them.
        registerStateReceiver();
        bindItems();
        // Posting defers the readiness check until the current main-thread message has finished,
        // so it runs with the rows already bound and may finish the activity at once.
        new Handler().post(new ResumeChecker(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stateReceiver is null when registerStateReceiver returned early; any exception from
        // unregistering is caught and printed.
        try {
            unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each helper is built on its row's first tap and handles only its own request code.
        if (locationPermissions != null) {
            locationPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (bluetoothPermissions != null) {
            bluetoothPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds one filter from the needed items, so a single receiver covers location-provider,
     * Wi-Fi and Bluetooth changes. The wlan and settings rows get no broadcast and are refreshed
     * by other paths.
     */
    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter();
        if (needLocation) {
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        }
        if (needWifi) {
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        }
        if (needBluetooth) {
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        }
        // With no action added, for example when only need_wlan or need_setting is set, no
        // receiver is created or registered.
        if (filter.countActions() <= 0) {
            return;
        }
        stateReceiver = new StateReceiver();
        registerReceiver(stateReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading every condition here picks up changes made in other screens, such as the
        // settings pages this activity opens.
        refreshItems();
    }

    /**
     * Binds each row once, sets its label, tip and icon, and attaches the listener that routes its
     * taps back to this activity.
     */
    private void bindItems() {
        bluetoothItem = findViewById(ViewIds.permission_item_bt);
        locationItem = findViewById(ViewIds.permission_item_location);
        settingsItem = findViewById(ViewIds.permission_item_settings);
        wifiItem = findViewById(ViewIds.permission_item_wifi);
        wlanItem = findViewById(ViewIds.permission_item_wlan);
        bluetoothItem.setLabelTipIcon(StringResources.permission_bluetooth_tips_1, StringResources.permission_bluetooth_tips_2, DrawableRes.per_ic_bluetooth);
        this.locationItem.setLabelTipIcon(StringResources.permission_location_tips_1, StringResources.permission_location_tips_2, DrawableRes.per_ic_location);
        wifiItem.setLabelTipIcon(StringResources.permission_wifi_tips_1, StringResources.permission_wifi_tips_2, DrawableRes.per_ic_wifi);
        settingsItem.setLabelTipIcon(StringResources.permission_settings_tips_1, StringResources.permission_settings_tips_2, DrawableRes.per_ic_set);
        wlanItem.setLabelTipIcon(StringResources.permission_wlan_tips_1, StringResources.permission_wlan_tips_2, DrawableRes.per_ic_wifi);
        bluetoothItem.hideDivider();
        settingsItem.hideDivider();
        nextButton = findViewById(ViewIds.tv_next);
        locationItem.setTriggerListener(new LocationClickListener(this));
        wifiItem.setTriggerListener(new WifiClickListener(this));
        wlanItem.setTriggerListener(new WlanClickListener(this));
        bluetoothItem.setTriggerListener(new BluetoothClickListener(this));
        settingsItem.setTriggerListener(new SettingsClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
    }

    /**
     * Checks the items in a fixed order and returns false at the first requested item that is not
     * met. An item whose flag is false counts as met, so with no flags set it returns true.
     * Example: needLocation true, with permission held but location off, gives false before
     * Bluetooth is examined.
     */
    final boolean canProceed() {
        boolean locationFine = !needLocation || isLocationReady();
        if (!locationFine) {
            return false;
        }
        boolean bluetoothFine = !needBluetooth || isBluetoothEnabled();
        if (!bluetoothFine) {
            return false;
        }
        boolean wifiFine = !needWifi || isWifiEnabled();
        if (!wifiFine) {
            return false;
        }
        boolean wlanFine = !this.needWlan || this.isWlanReady();
        if (!wlanFine) {
            return false;
        }
        return !needSetting || isSettingsGranted();
    }

    /**
     * Called after row changes, so Next's enabled state follows canProceed at the time of the last
     * change.
     */
    final void refreshNextButton() {
        nextButton.setEnabled(canProceed());
    }

    /**
     * Class.forName throws on a null or unknown name. The Throwable is printed and finish() still
     * runs, so the screen closes even when no target opens.
     */
    final void openTargetActivity() {
        try {
            Intent intent = new Intent(this, Class.forName(targetActivity));
            startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        finish();
    }

    /**
     * Row states as used here: 1 is not met, 2 is pending or in progress, and 3 is met.
     */
    private void refreshItems() {
        // Each requested row is shown and set to met or not met. Unmet rows also send an event, so
        // every resume with an unmet item reports again.
        if (needBluetooth) {
            bluetoothItem.setVisibility(View.VISIBLE);
            if (isBluetoothEnabled()) {
                bluetoothItem.setState(3);
            } else {
                bluetoothItem.setState(1);
                if (reportType == 1) {
                    reportPermissionEvent("hw_send_perm_sh", "Bluetooth", "0");
                } else if (reportType == 2) {
                    reportPermissionEvent("hw_receive_perm_sh", "Bluetooth", "0");
                }
            }
        } else {
            bluetoothItem.setVisibility(View.GONE);
        }

        if (needWifi) {
            wifiItem.setVisibility(View.VISIBLE);
            if (isWifiEnabled()) {
                wifiItem.setState(3);
            } else {
                wifiItem.setState(1);
                reportPermissionEvent("hw_send_perm_sh", "wlan", "0");
            }
        } else {
            wifiItem.setVisibility(View.GONE);
        }

        if (this.needWlan) {
            wlanItem.setVisibility(View.VISIBLE);
            if (isWlanReady()) {
                wlanItem.setState(3);
            } else {
                // The wlan row is set to pending rather than not met when its check fails.
                wlanItem.setState(2);
                if (reportType == 2) {
                    reportPermissionEvent("hw_receive_perm_sh", "wlan", "0");
                }
            }
        } else {
            wlanItem.setVisibility(View.GONE);
        }

        if (needLocation) {
            locationItem.setVisibility(View.VISIBLE);
            if (isLocationReady()) {
                locationItem.setState(3);
            } else {
                locationItem.setState(1);
                if (reportType == 1) {
                    reportPermissionEvent("hw_send_perm_sh", "location", "0");
                } else if (reportType == 2) {
                    reportPermissionEvent("hw_receive_perm_sh", "location", "0");
                }
            }
        } else {
            locationItem.setVisibility(View.GONE);
        }

        if (needSetting) {
            settingsItem.setVisibility(View.VISIBLE);
            if (isSettingsGranted()) {
                settingsItem.setState(3);
            } else {
                settingsItem.setState(1);
            }
        } else {
            settingsItem.setVisibility(View.GONE);
        }

        refreshNextButton();
    }

    public boolean isLocationReady() {
        // True only when both location permissions are held and the location service is on.
        return !hasLocationPermission() || !isLocationServiceEnabled() ? false : true;
    }

    public boolean isWlanReady() {
        // Ready when HotspotController reports its AP not enabled, or SettingsManager is
        // available, or HotspotController reports enabled. It fails only when the AP is enabled
        // and both other checks are false.
        return !HotspotController.getInstance(this).isApEnabled() || SettingsManager.getInstance().isAvailable() || HotspotController.getInstance(this).isEnabled();
    }

    // The write-settings grant is only checked on API 23-25 and on API 28.
    public boolean isSettingsGranted() {
        // Below API 23 there is no write-settings grant to check, so it reports granted.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return !(Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT == 28) || Settings.System.canWrite(this);
    }

    public boolean hasLocationPermission() {
        return PermissionHelper.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public boolean isBluetoothEnabled() {
        if (this.bluetoothAdapter == null) {
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return this.bluetoothAdapter != null && this.bluetoothAdapter.isEnabled();
    }

    public boolean isLocationServiceEnabled() {
        boolean enabled = false;
        // From API 19 the LOCATION_MODE setting decides: any mode other than off counts as
        // enabled, and a missing setting counts as off.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                int mode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                enabled = mode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Older releases store the allowed providers as a string, and any non-empty value
            // counts as enabled.
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (!TextUtils.isEmpty(locationProviders)) {
                enabled = true;
            }
        }
        return enabled;
    }

    public boolean isWifiEnabled() {
        // Fetched again here in case the lookup in onCreate returned null.
        if (this.wifiManager == null) {
            this.wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        return this.wifiManager != null && this.wifiManager.isWifiEnabled();
    }

    public void requestLocationPermission() {
        if (this.locationPermissions == null) {
            PermissionHelper.Builder builder = new PermissionHelper.Builder(this);
            builder.setRequestCode(REQ_PERMISSION_LOCATION);
            builder.setCallback(permissionCallback);
            this.locationPermissions = builder.build();
        }
        this.locationPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The row is set to pending right after the request starts; the callback later moves it to
        // met or not met, or opens location settings.
        locationItem.setState(2);
        if (reportType == 1) {
            reportPermissionEvent("hw_send_perm_cl", "location", "0");
        } else if (reportType == 2) {
            reportPermissionEvent("hw_receive_perm_cl", "location", "0");
        }
    }

    /**
     * Handles taps on the wifi row.
     */
    public void requestWifiPermission() {
        this.wifiItem.setState(2);
        if (this.reportType == 1) {
            reportPermissionEvent("hw_send_perm_cl", "wlan", "0");
        } else if (this.reportType == 2) {
            reportPermissionEvent("hw_receive_perm_cl", "wlan", "0");
        }
        // This condition is the negation of isWlanReady: when the wlan check fails, a toast is
        // shown and the su event with result 1 is reported.
        if (HotspotController.getInstance(this).isApEnabled() && !SettingsManager.getInstance().isAvailable() && !HotspotController.getInstance(this).isEnabled()) {
            ToastUtils.showToast(getResources().getString(StringResources.open_wifi_failed_tips));
            if (this.reportType == 1) {
                reportPermissionEvent("hw_send_perm_su", "wlan", "1");
            } else if (this.reportType == 2) {
                reportPermissionEvent("hw_receive_perm_su", "wlan", "1");
            }
        }
        // The write-settings request is made whether or not the toast branch ran. The wifi row is
        // updated only by the Wi-Fi state broadcast or the next refresh.
        if (!WifiUtils.canWriteSettings(true)) {
            WifiUtils.requestWriteSettings(this);
        }
    }

    public void requestWlanEnable() {
        this.wlanItem.setState(2);
        if (SettingsManager.getInstance().isAvailable()) {
            // WlanStateRunnable rechecks after 2000 ms. It is posted on the row view, so it runs
            // on the main thread.
            this.wlanItem.postDelayed(new WlanStateRunnable(this), 2000L);
        } else {
            // Otherwise a dialog is shown, and the listener passed to it sets the row back to not
            // met when invoked.
            WifiUtils.showDialog(this, new WlanDialogCancelListener(this));
        }
    }

    public void openWriteSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package URI selects this app's entry, and the result returns to onActivityResult
        // under REQ_PERMISSION_SETTING.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQ_PERMISSION_SETTING);
    }

    final void requestBluetoothPermission() {
        if (this.bluetoothPermissions == null) {
            PermissionHelper.Builder builder = new PermissionHelper.Builder(this);
            builder.setRequestCode(REQ_PERMISSION_BLUETOOTH);
            builder.setCallback(this.permissionCallback);
            this.bluetoothPermissions = builder.build();
        }
        // Follows the same lazy-build pattern as requestLocationPermission, with its own request
        // code so the callback's Bluetooth branch handles the result.
        this.bluetoothPermissions.request(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        this.bluetoothItem.setState(2);
        if (this.reportType == 1) {
            reportPermissionEvent("hw_send_perm_sh", "Bluetooth", "0");
        } else if (this.reportType == 2) {
            reportPermissionEvent("hw_receive_perm_sh", "Bluetooth", "0");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the write-settings result is handled here, and the grant is re-read with
        // isSettingsGranted rather than taken from resultCode or data.
        if (requestCode == REQ_PERMISSION_SETTING) {
            if (isSettingsGranted()) {
                settingsItem.setState(3);
            } else {
                settingsItem.setState(1);
            }
            refreshNextButton();
        }
    }

    /**
     * Sends one event whose map holds a single entry, the item type mapped to the result, e.g. key
     * hw_send_perm_sh with {location=0}.
     */
    final void reportPermissionEvent(String key, String type, String result) {
        HashMap<String, String> map = new HashMap<>();
        map.put(type, result);
        StatsReporter.report(key, map);
    }

    /**
     * Registered only for the actions chosen in registerStateReceiver, so each branch fires only
     * for a requested item.
     */
    private class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                if (isLocationReady()) {
                    locationItem.setState(3);
                    refreshNextButton();
                } else {
                    locationItem.setState(1);
                    refreshNextButton();
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Only the final disabled and enabled states change the row; the enabling and
                // disabling transitions are ignored, and a missing extra is read as disabled.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    wifiItem.setState(1);
                    refreshNextButton();
                } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    wifiItem.setState(3);
                    refreshNextButton();
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // Turning-on and turning-off states, and the default 0 for a missing extra, fall
                // through the switch and leave the row unchanged.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        bluetoothItem.setState(1);
                        refreshNextButton();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        bluetoothItem.setState(3);
                        refreshNextButton();
                        break;
                }
            }
        }
    }
}
