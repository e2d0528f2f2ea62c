/*
 * Close-icon handler for NearbyUpgradeDialog. It reports one stats event with an action value of
 * "0", then dismisses. Unlike the ClickListener subclasses, it is not throttled.
 */
package com.share.masterkey.android.ui.view;

import android.view.View;

import lib.share.stats.StatsReporter;

class DismissClickListener implements View.OnClickListener {

    final NearbyUpgradeDialog dialog;

    DismissClickListener(NearbyUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        StatsReporter.report("hw_file_sharing_updial_cl", new String[]{"action"}, new String[]{"0"});
        dialog.dismiss();
    }
}
