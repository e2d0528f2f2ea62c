/*
 * Handles the negative button of the transfer dialog. After the same throttle check as the accept
 * listener, it dismisses the dialog and sends the held files through sendAsOffline, but, unlike
 * accept, it does not send the current app.
 */
package com.share.masterkey.android.transfer;

import android.content.DialogInterface;

import app.log.DeviceInfo;
import lib.share.stats.StatsReporter;
import com.share.masterkey.android.transfer.protocol.AppInfo;

import java.util.List;

class RejectTransferDialogListener implements DialogInterface.OnClickListener {
    final NewTransferActivity activity;
    final List files;
    final AppInfo appInfo;
    RejectTransferDialogListener(NewTransferActivity transferActivity, List list, AppInfo appInfo) {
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
        this.activity.sendAsOffline(this.files);
        // Reports action "0", the reject value, under the installed or not-installed event chosen
        // by AppInfo.isInstalled().
        if(this.appInfo.isInstalled()){
            StatsReporter.report("hw_file_sharing_sub_up_dial_cl", new String[]{"action"}, new String[]{"0"});
        } else {
            StatsReporter.report("hw_file_sharing_sub_inv_dial_cl", new String[]{"action"}, new String[]{"0"});
        }
    }
}
