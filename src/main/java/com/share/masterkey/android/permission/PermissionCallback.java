/*
 * Receives a permission request's outcome, keyed by the request code the helper was built with.
 */
package com.share.masterkey.android.permission;

import java.util.List;

public interface PermissionCallback {
    void onRequestCancelled(int requestCode);

    void onPermissionDenied(int requestCode, List<String> permissions);

    void onPermissionGranted(int requestCode, List<String> permissions);
}
