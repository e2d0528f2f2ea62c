/*
 * Handles the positive button of the transfer dialog. Unless DeviceInfo.isThrottled() returns
 * true, it dismisses the dialog, passes the held files to sendAsOffline, then sends the current
 * app. It reports action "1" under an event chosen by AppInfo.isInstalled().
 */
package com.share.masterkey.android.transfer;

import android.content.DialogInterface;

import app.log.DeviceInfo;
import lib.share.stats.StatsReporter;
import com.share.masterkey.android.transfer.protocol.AppInfo;

import java.util.List;

class AcceptTransferDialogListener implements DialogInterface.OnClickListener {
    final NewTransferActivity activity;
    final List files;
    final AppInfo appInfo;
    AcceptTransferDialogListener(NewTransferActivity transferActivity, List list, AppInfo appInfo) {
        this.activity = transferActivity;
        this.files = list;
        this.appInfo = appInfo;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if(DeviceInfo.isThrottled()){
            return;
        }
        dialogInterface.dismiss();
        // sendAsOffline runs before sendCurrentApp. The reject listener makes the same first call
        // but never sends the current app.
        this.activity.sendAsOffline(this.files);
        this.activity.sendCurrentApp();
        if(this.appInfo.isInstalled()){
            StatsReporter.report("hw_file_sharing_sub_up_dial_cl", new String[]{"action"}, new String[]{"1"});
        } else {
            StatsReporter.report("hw_file_sharing_sub_inv_dial_cl", new String[]{"action"}, new String[]{"1"});
        }
    }
}
