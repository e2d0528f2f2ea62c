/*
 * Drives the transfer screen from broadcasts, dispatching on the intent action. Progress updates
 * refresh the size text and saved-bytes total and restart a paused timer. Start and error events
 * turn TransferSettings back on or off as free space can or cannot hold the remaining bytes. End
 * events collect newly succeeded records, while cancel, offline, retry, app and file-list actions
 * call into the activity or its socketService. The timer, the finishing flag and the records list
 * are state it shares with the activity, alongside the static TransferRecords.records list.
 */
package com.share.masterkey.android.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.res.drawable.StringResources;
import app.util2.BroadcastHelper;
import app.log.ShareLog;
import app.share.base.core.tools.SavedTrafficWriter;
import core.share.base.app.tools.RecordStore;
import app.common.res.base.util.TextFormat;
import app.share.base.core.tools.ToastUtils;
import app.files.TransferRecords;
import com.share.masterkey.android.transfer.server.ServerManager;

import java.util.ArrayList;
import java.util.List;

class TransferStateReceiver extends BroadcastReceiver {
    final NewTransferActivity activity;
    TransferStateReceiver(NewTransferActivity transferActivity) {
        this.activity = transferActivity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action.update.transfer".equals(intent.getAction())) {
            long downloadFileSize = this.activity.getTransferredLength();
            // A zero length leaves the stored transferredLength and the shown size unchanged.
            if (downloadFileSize != 0) {
                this.activity.transferredLength = downloadFileSize;
                // Bytes become megabytes by dividing twice by 1024: 3,145,728 bytes gives 3.0
                // before formatting.
                this.activity.sizeText.setText(TextFormat.formatMegabytes(downloadFileSize * 1.0d / 1024.0d / 1024.0d));
            }
            // The saved total gets transferred bytes plus availableSpace, even when the
            // transferred length is 0.
            SavedTrafficWriter.setSavedBytes(this.activity, downloadFileSize + this.activity.availableSpace);
            // Only a paused timer is checked. One record in either active state is enough to
            // restart it, and with none the timer stays paused.
            if (this.activity.timer.isPaused()) {
                boolean idle = true;
                for (MessageRecord dataTransferDetail : TransferRecords.records) {
                    if (dataTransferDetail.getStatus() == MessageRecord.TRANSING ||
                            dataTransferDetail.getStatus() == MessageRecord.WAITING) {
                        idle = false;
                    }
                }
                if (!idle) {
                    this.activity.timer.start();
                }
            }
        } else if ("action_transfer_start".equals(intent.getAction())) {
            ShareLog.logDebug("TransAction", "ACTION_TRANSFER_START");
            // Unlike the update branch, the timer is started here whether or not it was paused,
            // provided any record is active.
            boolean active = false;
            for (MessageRecord dataTransferDetail : TransferRecords.records) {
                if (dataTransferDetail.getStatus() == MessageRecord.TRANSING ||
                        dataTransferDetail.getStatus() == MessageRecord.WAITING) {
                    active = true;
                }
            }
            if (active) {
                this.activity.timer.start();
            }
            // Clears the flag set by the error branch once free space exceeds the remaining bytes.
            // With 500 MB free and 200 MB remaining, transfers are enabled again; with 0
            // remaining, nothing changes.
            if (this.activity.finishing) {
                long fileSize = TextFormat.getFreeSpace();
                long downloadFileSize = this.activity.getRemainingLength();
                if (downloadFileSize > 0 && fileSize > downloadFileSize) {
                    this.activity.finishing = false;
                    TransferSettings.setEnabled(true);
                }
            }
        } else if ("action_transfer_end".equals(intent.getAction())) {
            this.activity.stopIfIdle();
            List<MessageRecord> records = new ArrayList<>();
            // collect finished records (status 3) that were not saved yet
            for(MessageRecord current: TransferRecords.records) {
                if(current.getStatus() != MessageRecord.SUCCESS ||
                        current.isSaved()) continue;
                records.add(current);
                // Marking each record saved means a later end broadcast will not add or notify it
                // a second time.
                current.setSaved(true);
            }

            // The same new records go to the activity's list and to RecordStore, then
            // action_record_changed tells listeners to refresh.
            this.activity.records.addAll(records);
            RecordStore.notifyRecords(this.activity, records);
            long downloadFileSize = this.activity.getTransferredLength();
            SavedTrafficWriter.setSavedBytes(this.activity, downloadFileSize + this.activity.availableSpace);
            BroadcastHelper.sendBroadcast(new Intent("action_record_changed"));
            ShareLog.logDebug("TransAction", "ACTION_TRANSFER_END");
        } else if ("action_transfer_error".equals(intent.getAction())) {
            this.activity.stopIfIdle();
            ShareLog.logDebug("TransAction", "ACTION_TRANSFER_ERROR");
            // The !finishing guard stops repeated errors from showing the toast again until the
            // start branch clears the flag.
            if (!this.activity.finishing) {
                long fileSize = TextFormat.getFreeSpace();
                long downloadFileSize = this.activity.getRemainingLength();
                // Space counts as short only when both values are positive and free space is not
                // larger. With 100 MB free and 100 MB remaining, the toast shows and transfers are
                // disabled; a zero from either reading skips the check.
                if (fileSize > 0 && downloadFileSize > 0 && fileSize <= downloadFileSize) {
                    ToastUtils.showToast(StringResources.no_enough_space_left);
                    this.activity.finishing = true;
                    TransferSettings.setEnabled(false);
                }
            }
        } else if ("action_transfer_try_cancel".equals(intent.getAction())) {
            String recordId = intent.getStringExtra("recordId");
            // A missing or empty recordId ends handling early, before stopIfIdle and the log line
            // run.
            if(TextUtils.isEmpty(recordId)) {
                return;
            }
            // "all" pauses every active record, tells the peer and cancels each one as the single
            // case below does.
            if(recordId.equals("all")) {
                for(MessageRecord record: TransferRecords.pauseActiveRecords()) {
                    this.activity.socketService.sendCancel(record);
                    // Receive records are cancelled in DownloadManager and all others in
                    // ServerManager, both keyed by record id.
                    if(record.getTransferType() == MessageRecord.TRANSFER_TYPE_RECEIVE) {
                        DownloadManager.getInstance().cancel(record.getRecordId());
                    } else {
                        ServerManager.getInstance().cancelRecord(record.getRecordId());
                    }
                }
            } else {
                // Status 4 is set before notifying the peer; sendCancel is called even when the id
                // matched no record.
                MessageRecord record = TransferRecords.updateRecordStatus(recordId, MessageRecord.CANCELED);
                this.activity.socketService.sendCancel(record);
                if(record != null) {
                    if(record.getTransferType() == MessageRecord.TRANSFER_TYPE_RECEIVE) {
                        DownloadManager.getInstance().cancel(record.getRecordId());
                    } else {
                        ServerManager.getInstance().cancelRecord(record.getRecordId());
                    }
                }
            }
            this.activity.stopIfIdle();
            ShareLog.logDebug("TransAction", "ACTION_TRANSFER_TRY_CANCEL=> recordId=>" + recordId);
        } else if ("action_transfer_canceled".equals(intent.getAction())) {
            this.activity.cancelTransfer(intent);
            ShareLog.logDebug("TransAction", "ACTION_TRANSFER_CANCELED");
        } else if ("action_offline".equals(intent.getAction())) {
            ToastUtils.showToast(this.activity.getResources().getString(StringResources.transfer_offline));
            // Going offline pauses active records, takes pending messages from RecordManager,
            // pauses the timer and marks the transfer done. It then turns the select button into
            // an exit button.
            TransferRecords.pauseActiveRecords();
            RecordManager.getInstance().takePendingMessages();
            this.activity.timer.pause();
            this.activity.transferDone = true;
            this.activity.connectionStatusText.setText(this.activity.getResources().getString(StringResources.connection_offline_tips));
            this.activity.connectionStatusText.setActivated(false);
            this.activity.selectButton.setText(StringResources.transfer_exit);
            this.activity.selectButton.setOnClickListener(new CloseActivityListener(this));
        } else if ("action_send_wait_file_list".equals(intent.getAction())) {
            // The list from the send_file_list extra is passed with true, where
            // FileSelectionListener passes false for files picked on this device.
            ArrayList sendFileList = intent.getParcelableArrayListExtra("send_file_list");
            this.activity.handleFiles(sendFileList, true);
        } else if ("action_transfer_retry".equals(intent.getAction())) {
            this.activity.retryTransfer(intent);
        } else if("action_send_current_app".equals(intent.getAction())) {
            this.activity.sendCurrentApp();
        }

    }
}
