package com.share.masterkey.android.transfer;

import app.util2.TaskExecutor.NamedTask;
import app.log.ShareLog;
import app.files.TransferRecords;
import com.share.masterkey.android.newui.HotspotController;
import com.share.masterkey.android.newui.WifiUtils;

class TransferExitTask extends NamedTask {
    final NewTransferActivity activity;
    TransferExitTask(NewTransferActivity transferActivity, String name) {
        super(name);
        this.activity = transferActivity;
    }
    @Override
    public void run() {
        // Tells the peer first, while the socket is still up; stopping the transfer and server
        // below would leave nothing to send on.
        SocketManager.getInstance().sendDisconnect();
        RecordManager.getInstance().clearRecords();
        // tells the peer to cancel records that are still in progress (status 1 or 2)
        for(MessageRecord record: TransferRecords.records) {
            if(record.getStatus() == MessageRecord.WAITING ||
                    record.getStatus() == MessageRecord.TRANSING) {
                SocketManager.getInstance().sendCancel(record);
            }
        }
        activity.socketService.stopTransfer();
        activity.socketService.stopServer();

        // Read before stopAp() so the log shows whether the hotspot was on when exit began.
        boolean apStatus = HotspotController.getInstance(activity).isApEnabled();
        HotspotController.getInstance(activity).stopAp();
        ShareLog.logDebug("NewTransfer", "onDestroy: ap close=>" + apStatus);
        try {
            // Failures here are only logged, so exit always completes even if the platform call
            // throws.
            WifiUtils.setWifiEnabled(true);
        } catch (Exception e) {
            ShareLog.logWarn(e.getMessage());
        }
    }
}
