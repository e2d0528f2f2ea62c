/*
 * Named task that shows a prepared CommonDialog and reports the showing under an installed or
 * not-installed event chosen by AppInfo.isInstalled(). These match the click events the accept and
 * reject listeners report.
 */
package com.share.masterkey.android.transfer;

import app.util2.TaskExecutor.NamedTask;
import lib.share.stats.StatsReporter;
import com.share.masterkey.android.transfer.protocol.AppInfo;
import com.share.masterkey.android.ui.view.CommonDialog;

class ShowTransferDialogTask extends NamedTask {
    final NewTransferActivity activity;
    final CommonDialog dialog;
    final AppInfo appInfo;
    ShowTransferDialogTask(NewTransferActivity transferActivity, String name, CommonDialog commonDialog, AppInfo appInfo) {
        super(name);
        this.activity = transferActivity;
        this.dialog = commonDialog;
        this.appInfo = appInfo;
    }
    @Override
    public void run() {
        // Set before show(), so upgradeDialogShown is already true while the dialog is up.
        this.activity.upgradeDialogShown = true;
        this.dialog.show();
        if(this.appInfo.isInstalled()){
            StatsReporter.report("hw_file_sharing_sub_up_dial_sh");
        } else {
            StatsReporter.report("hw_file_sharing_sub_inv_dial_sh");
        }
    }
}
