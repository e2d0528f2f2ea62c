/*
 * Handles the Next button by running the activity's full readiness check on each tap. It opens the
 * target activity only when canProceed holds and otherwise ignores the tap.
 */
package com.share.masterkey.android.permission;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class NextClickListener extends ClickListener {
    final PermissionRequestActivity activity;

    NextClickListener(PermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        if (activity.canProceed()) {
            activity.openTargetActivity();
        }
    }
}
