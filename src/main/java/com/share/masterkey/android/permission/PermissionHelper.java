/*
 * Handles one request code. request checks current grants, then reports success at once, asks the
 * system, or first shows a rationale dialog: StorageDialog when write-storage is among the
 * permissions, an AlertDialog otherwise. The activity must forward onRequestPermissionsResult,
 * which ignores other codes and splits the answer into granted and denied lists. For a denial that
 * has no rationale, it shows a dialog leading to app settings, then tells the callback. The
 * Builder casts its Context to Activity.
 */
package com.share.masterkey.android.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import app.res.drawable.StringResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks runtime permissions for one request code and reports the outcome to its callback; a due
 * rationale is shown first, and permanently denied permissions lead to the app's settings page.
 */
public class PermissionHelper {
    Activity activity;
    PermissionCallback callback;
    int requestCode;
    int titleResId = StringResources.perm_we_need;
    /**
     * Dialog texts default to these string resources, and the Builder offers no way to change
     * them.
     */
    int positiveTextId = StringResources.perm_setting;
    int negativeTextId = StringResources.cancel;

    public static class Builder {
        private final PermissionHelper helper = new PermissionHelper();

        public Builder(Context context) {
            // The cast throws ClassCastException for a non-Activity context, such as the
            // application context.
            helper.activity = (Activity) context;
        }

        public Builder setRequestCode(int requestCode) {
            helper.requestCode = requestCode;
            return this;
        }

        public Builder setCallback(PermissionCallback callback) {
            helper.callback = callback;
            return this;
        }

        public PermissionHelper build() {
            return helper;
        }
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            // Every permission must be granted, and an empty list returns true.
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(String... perms) {
        if (hasPermissions(activity, perms)) {
            if (callback != null) {
                // When everything is already granted, the callback hears synchronously and no
                // system dialog appears. With a null callback nothing is reported.
                callback.onPermissionGranted(requestCode, Arrays.asList(perms));
            }
        } else if (!rationaleDue(Arrays.asList(perms))) {
            // A rationale is due only after an earlier plain denial, so on a first ask this branch
            // shows the system dialog directly.
            executePermissionsRequest(activity, perms, requestCode);
        } else if (Arrays.asList(perms).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            StorageDialog dialog = new StorageDialog(activity);
            dialog.setPositiveListener(new RequestClickListener(this, perms));
            dialog.show();
        } else {
            new AlertDialog.Builder(activity).setTitle(titleResId)
                    .setPositiveButton(android.R.string.ok, new PositiveClickListener(this, perms))
                    .setNegativeButton(negativeTextId, new NegativeClickListener(this, perms)).show();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
        // Results carrying another code belong to other helpers on the same activity, so each
        // helper can be handed every result.
        if (requestCode != this.requestCode || callback == null) {
            return;
        }
        // An interrupted request comes back with empty arrays.
        if (perms.length == 0) {
            callback.onRequestCancelled(requestCode);
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // perms and results are parallel arrays. For example, [READ, WRITE] with [GRANTED, DENIED]
        // gives granted [READ] and denied [WRITE].
        for (int i = 0; i < perms.length; i++) {
            (results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(perms[i]);
        }
        if (denied.isEmpty()) {
            callback.onPermissionGranted(requestCode, granted);
            return;
        }
        // No rationale after a denial means "never ask again": only the settings page can grant it.
        for (String perm : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                showPermissionDeniedDialog(activity, activity.getString(titleResId), positiveTextId, negativeTextId, denied);
                // The settings dialog is shown at most once per result, even when several denials
                // are permanent.
                break;
            }
        }
        // The callback hears of the denial even while the settings dialog is showing.
        callback.onPermissionDenied(requestCode, denied);
    }

    public boolean rationaleDue(List<String> perms) {
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    void executePermissionsRequest(Activity activity, String[] perms, int requestCode) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    void showPermissionDeniedDialog(Activity activity, String title, int positiveTextId, int negativeTextId, List<String> denied) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(StringResources.perm_never_ask)
                .setPositiveButton(positiveTextId, new AppSettingsClickListener(this, activity, activity))
                .setNegativeButton(negativeTextId, new DeniedClickListener(this)).show();
    }

    /**
     * The settings screen is started with this helper's request code, so its return arrives
     * through onActivityResult tagged with that code.
     */
    void startActivityForTarget(Object target, Intent intent) {
        ((Activity) target).startActivityForResult(intent, requestCode);
    }
}
