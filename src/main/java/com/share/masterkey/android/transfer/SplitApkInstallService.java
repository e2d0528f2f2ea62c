/*
 * Receives PackageInstaller status callbacks. When the installer asks for user confirmation, the
 * confirmation intent carried in the extras is launched; any other status is ignored. The service
 * stops itself after each command and refuses binding.
 */
package com.share.masterkey.android.transfer;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.IBinder;

import app.log.ShareLog;

public class SplitApkInstallService extends Service {
    public SplitApkInstallService() {
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing status extra becomes 0, which falls through to the default branch.
        int status = intent.hasExtra(PackageInstaller.EXTRA_STATUS) ?
                intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 0) :
                0;
        switch(status) {
            case PackageInstaller.STATUS_PENDING_USER_ACTION:
                ShareLog.logDebug("AppLog", "Requesting user confirmation for installation");
                Intent confirmIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                // Starting an activity from a service requires a new task
                confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // A launch failure is only printed; the service still stops afterwards.
                    startActivity(confirmIntent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Once finished processing intent, make sure to shut down the Service
        stopSelf();
        return START_NOT_STICKY;
    }
}
