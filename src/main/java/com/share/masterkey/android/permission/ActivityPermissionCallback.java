/*
 * Receives the outcome of the location and Bluetooth permission requests made by
 * PermissionRequestActivity and turns it into row states on that activity, telling the two apart
 * by request code. Cancellation and denial both mark the matching row as not met. A location grant
 * is checked again against the system; it then either marks the row met and refreshes the Next
 * button, or opens the location settings screen. A Bluetooth grant turns the adapter on and leaves
 * the row as it is, for the activity's state receiver to update when the adapter reports STATE_ON.
 * Any other request code is ignored.
 */
package com.share.masterkey.android.permission;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

import java.util.List;

class ActivityPermissionCallback implements PermissionCallback {
    /**
     * The activity whose rows, adapter field and report type this callback reads and changes; it
     * is set once in the constructor.
     */
    final PermissionRequestActivity activity;

    ActivityPermissionCallback(PermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestCancelled(int requestCode) {
        if (requestCode == PermissionRequestActivity.REQ_PERMISSION_BLUETOOTH) {
            activity.bluetoothItem.setState(1);
        } else if (requestCode == PermissionRequestActivity.REQ_PERMISSION_LOCATION) {
            activity.locationItem.setState(1);
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> permissions) {
        if (requestCode == PermissionRequestActivity.REQ_PERMISSION_BLUETOOTH) {
            activity.bluetoothItem.setState(1);
        } else if (requestCode == PermissionRequestActivity.REQ_PERMISSION_LOCATION) {
            activity.locationItem.setState(1);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> permissions) {
        if (requestCode == PermissionRequestActivity.REQ_PERMISSION_LOCATION) {
            // The grant is checked again for both fine and coarse location, and if either is
            // missing the row falls back to not met.
            if (PermissionHelper.hasPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Permission alone does not satisfy isLocationReady, which also needs the location
                // service on, so with the service off the user is sent to settings instead of the
                // row being marked met.
                if (activity.isLocationServiceEnabled()) {
                    activity.locationItem.setState(3);
                    activity.refreshNextButton();
                    // reportType 1 logs under the send key and 2 under the receive key; 0, the
                    // default when the extra is absent, reports nothing.
                    if (activity.reportType == 1) {
                        activity.reportPermissionEvent("hw_send_perm_su", "location", "1");
                    } else if (activity.reportType == 2) {
                        activity.reportPermissionEvent("hw_receive_perm_su", "location", "1");
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no activity handles the location settings action, the general settings
                    // screen is tried with the same request code, and a second failure is only
                    // printed. onActivityResult does not handle this code; the row is refreshed by
                    // onResume and by the providers-changed broadcast.
                    try {
                        activity.startActivityForResult(intent, PermissionRequestActivity.REQ_PERMISSION_LOCATION_SET);
                    } catch (ActivityNotFoundException e) {
                        intent.setAction(Settings.ACTION_SETTINGS);
                        try {
                            activity.startActivityForResult(intent, PermissionRequestActivity.REQ_PERMISSION_LOCATION_SET);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            } else {
                activity.locationItem.setState(1);
                activity.refreshNextButton();
            }
        } else if (requestCode == PermissionRequestActivity.REQ_PERMISSION_BLUETOOTH) {
            // The adapter is fetched lazily and shared with isBluetoothEnabled, so either may fill
            // the field first. On a device without Bluetooth it stays null, and nothing is enabled
            // or reported.
            if (activity.bluetoothAdapter == null) {
                activity.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            if (activity.bluetoothAdapter != null) {
                activity.bluetoothAdapter.enable();
                if (activity.reportType == 1) {
                    activity.reportPermissionEvent("hw_send_perm_su", "Bluetooth", "1");
                } else if (activity.reportType == 2) {
                    activity.reportPermissionEvent("hw_receive_perm_su", "Bluetooth", "1");
                }
            }
        }
    }
}
