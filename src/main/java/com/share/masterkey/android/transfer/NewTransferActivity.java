/*
 * Drives the screen of a file-sharing session with a nearby peer. onCreate reads the role from the
 * "type" extra, registers a receiver for transfer broadcasts and binds SocketService. Files picked
 * in the selection panel flow through handleFiles, which turns them into MessageRecord entries in
 * the shared TransferRecords.records list and hands them to the service. Retry, cancel, progress
 * totals and the idle check all work on that same list, and onDestroy reports a per-file result
 * summary from it before clearing it. Apps with splits may get an invite or upgrade dialog, or be
 * recorded as cancelled, depending on the peer session and remote config.
 */
package com.share.masterkey.android.transfer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.share.config.TransferConfig;
import com.share.masterkey.android.select.FileSelectPanel;
import com.share.masterkey.android.select.model.FileInfoBean;
import com.share.masterkey.android.transfer.adapter.TransferFragment;
import com.share.masterkey.android.transfer.protocol.AppInfo;
import com.share.masterkey.android.transfer.server.ServerManager;
import com.share.masterkey.android.ui.view.CommonDialog;
import com.share.masterkey.android.ui.view.DisconnectDialog;
import com.share.masterkey.android.ui.view.TitleBar;
import com.share.masterkey.android.ui.view.NearbyUpgradeDialog;

import app.res.LayoutRes;
import app.res.drawable.StringResources;
import app.res.drawable.ViewIds;
import app.icon.AppStatManager;
import core.share.base.app.tools.SavedTrafficUtils;
import core.share.base.app.tools.TimeUtils;
import core.share.base.app.ui.activity.BaseActivity;
import app.util2.BroadcastHelper;
import app.util2.TaskExecutor;
import app.log.ShareLog;
import app.files.FileCategory;
import app.files.TransferRecords;
import lib.share.stats.StatsReporter;
import core.storage.prefs.Preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewTransferActivity extends BaseActivity {

    TextView connectionStatusText;
    TextView sizeText;
    TextView selectButton;

    DisconnectDialog exitDialog;

    /**
     * Paused by stopIfIdle once no record is transferring or waiting.
     */
    ElapsedTimer timer;

    SocketService socketService;

    /**
     * True when the "type" extra is 0 or absent.
     */
    boolean isSender;

    long transferredLength = 0;
    long availableSpace = 0;

    ArrayList<MessageRecord> records = new ArrayList<MessageRecord>();
    /**
     * Replaced on every handleFiles call; sendAfterUpgradeCheck then removes the split apps from
     * it in place.
     */
    ArrayList<FileInfoBean> selectedFiles = new ArrayList<FileInfoBean>();

    /**
     * While true, checkAppUpgrade skips its dialogs and sends split apps straight to
     * sendAsOffline.
     */
    boolean upgradeDialogShown = false;
    boolean finishing;
    /**
     * While true, a back press finishes at once instead of showing the disconnect dialog.
     */
    boolean transferDone = false;

    FileSelectPanel fileSelector;

    @Override
    public void finish() {
        // The exit task runs through the executor, and the data-changed broadcast goes out before
        // the receiver is unregistered. onDestroy also unregisters the same receiver.
        TaskExecutor.execute(new TransferExitTask(this, "TransFinish"));
        BroadcastHelper.sendBroadcast(new Intent("action_data_changed"));
        BroadcastHelper.unregisterReceiver(transferReceiver);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Routed through handleExit, so an open selection panel is closed before any exit is
        // considered.
        handleExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.new_trans);
        TitleBar titleBar = findViewById(ViewIds.titleBar);
        // The same type value is passed to the fragment, so it sees the same role.
        int type = getIntent().getIntExtra("type", 0);
        isSender = (type == 0);
        TransferSettings.setEnabled(true);
        nearbyDeviceText = findViewById(ViewIds.tv_nearby_device);
        connectionStatusText = findViewById(ViewIds.tv_connection_status);
        // No peer session yet leaves the device name blank.
        if (DeviceInfo.getCurrentSession() != null) {
            nearbyDeviceText.setText(DeviceInfo.getCurrentSession().getUserName());
        } else {
            nearbyDeviceText.setText("");
        }
        connectionStatusText.setText(getResources().getString(StringResources.connection_online_tips));
        connectionStatusText.setActivated(true);
        titleBar.setBackClickListener(new ActivityClickListener(this));
        availableSpace = SavedTrafficUtils.getSavedBytes(this);
        sizeText = findViewById(ViewIds.size);
        timer = new ElapsedTimer(findViewById(ViewIds.time));
        fileSelector = new FileSelectPanel();
        fileSelector.setActive(true);
        fileSelector.setSender(isSender);
        fileSelector.setCallback(new FileSelectionListener(this));
        // Posting runs the layout task after onCreate returns, on a later pass of the main loop.
        new Handler().post(new SelectLayoutTask(this));
        selectButton = findViewById(ViewIds.select);
        selectButton.setOnClickListener(new SelectFileClickListener(this));

        ((TextView) findViewById(ViewIds.already_trans)).setText(StringResources.sent);
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.container, TransferFragment.newInstance(1, type))
                .commit();

        // All transfer state changes arrive as broadcasts; only the sender also listens for the
        // wait-file-list action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_transfer_start");
        filter.addAction("action.update.transfer");
        filter.addAction("action_transfer_end");
        filter.addAction("action_transfer_error");
        filter.addAction("action_transfer_try_cancel");
        filter.addAction("action_transfer_canceled");
        filter.addAction("action_transfer_retry");
        filter.addAction("action_offline");
        filter.addAction("action_send_current_app");
        if (isSender) {
            filter.addAction("action_send_wait_file_list");
        }
        BroadcastHelper.registerReceiver(transferReceiver, filter);

        // Binding is asynchronous and socketService is not assigned in this method.
        // sendCurrentApp, retryTransfer and addAndSend all call methods on it.
        bindSocket();

        String role = isSender ? "sender" : "receiver";
        String source = "";
        String vcode = "";
        if (DeviceInfo.getCurrentSession() != null) {
            source = String.valueOf(DeviceInfo.getCurrentSession().getSource());
            vcode = DeviceInfo.getCurrentSession().getBuildNumber();
        }
        // Source and build number stay empty strings when there is no peer session.
        StatsReporter.trackEventParams("hw_file_sharing_sh", new String[]{"role", "source", "nearby_vcode"}, new String[]{role, source, vcode});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Results are reported before the shared list is cleared, because reportResults reads that
        // list.
        reportResults();
        TransferRecords.records.clear();
        BroadcastHelper.unregisterReceiver(transferReceiver);
        unbindSocket();
        if (fileSelector != null) fileSelector.release();
    }

    private ServiceConnection socketConnection = new SocketServiceConnection(this);

    private void bindSocket() {
        bindService(new Intent(this, SocketService.class), socketConnection, BIND_AUTO_CREATE);
    }

    /**
     * Checks run in order. An open panel is only closed, and a finished transfer exits directly.
     * Otherwise the disconnect dialog is built on first use and reused after that.
     */
    final void handleExit() {
        if (fileSelector != null && fileSelector.isShowing()) {
            fileSelector.hide();
            return;
        }

        if (transferDone) {
            finish();
            return;
        }
        if (exitDialog == null) {
            exitDialog = new DisconnectDialog(this);
            exitDialog.setNegativeButton(StringResources.cancel, new CloseDialogListener(this));
            exitDialog.setPositiveButton(StringResources.disconnect_btn, new CancelTransferListener(this));
        }
        exitDialog.show();
    }

    /**
     * Builds one JSON object per non-null record. Result is "0" for SUCCESS or percent of 100 or
     * more, "2" for FAILED and "1" otherwise. Type is "5" for split apps, else the file category
     * id. Nothing is sent for an empty array, and any error is only logged as a warning.
     */
    private void reportResults() {
        try {
            JSONArray array = new JSONArray();
            for (MessageRecord record : TransferRecords.records) {
                if (record == null) {
                    continue;
                }
                JSONObject obj = new JSONObject();
                obj.put("role", isSender ? "sender" : "receiver");
                obj.put("transferType", String.valueOf(record.getTransferType()));
                obj.put("fileType", String.valueOf(record.getType()));
                obj.put("length", String.valueOf(record.getLength()));
                obj.put("fileName", String.valueOf(record.getName()));
                if (record.isSplitApp()) {
                    obj.put("type", "5");
                } else {
                    obj.put("type", String.valueOf(FileCategory.fromType(record.getType()).getId()));
                }
                if (record.getStatus() == MessageRecord.SUCCESS || record.getPercent() >= 100) {
                    obj.put("result", "0");
                } else if (record.getStatus() == MessageRecord.FAILED) {
                    obj.put("result", "2");
                } else {
                    obj.put("result", "1");
                }
                array.put(obj);
            }
            if (array.length() <= 0) {
                return;
            }
            StatsReporter.trackEventData("hw_file_sharing_result", array.toString());
        } catch (Throwable tr) {
            ShareLog.logWarn(tr.getMessage());
        }
    }

    final void sendCurrentApp() {
        // A null description means nothing is sent. The record is added to the shared list so that
        // totals and the result report include it.
        final FileInfoBean app = AppStatManager.buildFileInfo(getApplicationInfo());
        if (app != null) {
            MessageRecord record = app.toMessageRecord();
            TransferRecords.records.add(record);

            ArrayList<MessageRecord> list = new ArrayList<MessageRecord>();
            list.add(record);
            socketService.sendFiles(list, false);
        }
    }

    private void showUpgradeDialog() {
        NearbyUpgradeDialog dlg = new NearbyUpgradeDialog(this);
        dlg.setOnConfirmListener(new UpdateDialogConfirmListener(this));
        dlg.show();
        Preferences.put("upgrade_dialog_last_shown_date", TimeUtils.getCurrentDate());
        StatsReporter.trackEvent("hw_file_sharing_updial_sh");
    }

    /**
     * Each unfinished record adds its unsent share. For example, 1000 bytes at 40 percent adds
     * 1000*60/100 = 600. Multiplying before dividing keeps the integer math from truncating to 0.
     */
    final long getRemainingLength() {
        long remainingSize = 0;
        for (MessageRecord record : TransferRecords.records) {
            if (record.getStatus() != MessageRecord.SUCCESS) {
                remainingSize += (record.getLength() * (100 - record.getPercent())) / 100L;
            }
        }
        return remainingSize;
    }

    /**
     * A successful record counts its full length; any other counts length*percent/100. For
     * example, 1000 bytes at 40 percent adds 400.
     */
    final long getTransferredLength() {
        long transferredSize = 0;
        for (MessageRecord record : TransferRecords.records) {
            if (record.getStatus() == MessageRecord.SUCCESS) {
                transferredSize += record.getLength();
            } else {
                transferredSize += (record.getLength() * record.getPercent()) / 100L;
            }
        }
        return transferredSize;
    }

    /**
     * One TRANSING or WAITING record keeps the timer running. An empty list, or one with only
     * finished, failed or cancelled records, pauses it.
     */
    final void stopIfIdle() {
        for (MessageRecord record : TransferRecords.records) {
            if (record.getStatus() == MessageRecord.TRANSING || record.getStatus() == MessageRecord.WAITING) {
                return;
            }
        }
        timer.pause();
    }

    // Returns true when a dialog about the selected split apps is going to be shown.
    private boolean checkAppUpgrade(List<FileInfoBean> appFileInfos) {
        // With no session, no dialog is needed. An installed peer with dynamic info needs none
        // either; without it, the small-version dialog shows unless config disables it or one was
        // already shown, and then the apps go offline. A peer that is not installed gets the
        // invite dialog only when it is updatable or lacks dynamic info, gated the same way.
        final AppInfo app = DeviceInfo.getCurrentSession();
        if (app == null) {
            return false;
        } else if (app.isInstalled()) {
            if (app.hasDynamicInfo()) {
                return false;
            } else if (!TransferConfig.getInstance().isSmallVersionDialogEnabled() || upgradeDialogShown) {
                sendAsOffline(appFileInfos);
                return false;
            }
        } else if (app.isUpdatable() || !app.hasDynamicInfo()) {
            if (!TransferConfig.getInstance().isInviteDialogEnabled() || upgradeDialogShown) {
                sendAsOffline(appFileInfos);
                return false;
            }
        } else {
            return false;
        }

        // The wording depends on whether the peer has the app installed: an installed peer gets
        // the new-version texts, any other the invite texts.
        String tips = null;
        String sure = null;
        String title = null;
        if (app.isInstalled()) {
            tips = String.format(getResources().getString(StringResources.transfer_dynamic_app_small_ver_dialog_msg), getResources().getString(StringResources.fast_share));
            sure = getResources().getString(StringResources.transfer_send_new_version);
            title = String.format(getResources().getString(StringResources.transfer_dynamic_app_small_ver_dialog_title), getResources().getString(StringResources.fast_share));
        } else {
            tips = String.format(getResources().getString(StringResources.transfer_dynamic_app_dialog_msg), getResources().getString(StringResources.fast_share));
            sure = getResources().getString(StringResources.transfer_invite);
            title = getResources().getString(StringResources.transfer_state_failed);
        }

        final CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(tips);
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.setPositiveButton(sure, new AcceptTransferDialogListener(this, appFileInfos, app));
        dialog.setNegativeButton(StringResources.cancel, new RejectTransferDialogListener(this, appFileInfos, app));
        // The dialog appears after 500 ms through the executor. Returning true stops handleFiles
        // from also showing the upgrade dialog.
        TaskExecutor.postDelayed(new ShowTransferDialogTask(this, "show_dynamic_app_dialog", dialog, app), 500L);
        return true;
    }

    /**
     * The retry event is tracked even when no record matches the id. A split app is never resent;
     * the invite dialog shows instead. Records flagged isShareit are skipped. Any other record
     * goes back to WAITING and is resent with silent set to true.
     */
    void retryTransfer(Intent intent) {
        StatsReporter.trackEventParams("hw_file_sharing_retry_cl", new String[]{"role"}, new String[]{isSender ? "sender" : "receiver"});
        String recordId = intent.getStringExtra("recordId");
        MessageRecord record = TransferRecords.findRecord(recordId);
        if (record != null) {
            if (record.isSplitApp()) {
                final CommonDialog dialog = new CommonDialog(this);
                dialog.setMessage(String.format(getResources().getString(StringResources.transfer_dynamic_apps_tips), getResources().getString(StringResources.fast_share)));
                dialog.setCancelable(false);
                dialog.setPositiveButton(StringResources.transfer_invite, new ConfirmNavigateListener(this));
                dialog.setNegativeButton(StringResources.cancel, new DismissDialogListener(this));
                dialog.show();
            } else if (!record.isShareit()) {
                TransferRecords.updateRecordStatus(record.getRecordId(), MessageRecord.WAITING);
                List<MessageRecord> list = new ArrayList<MessageRecord>();
                list.add(record);
                socketService.sendFiles(list, true);
            }
        }
    }

    /**
     * An empty id is ignored. Received records are cancelled in DownloadManager and sent ones in
     * ServerManager, and the timer pauses if nothing is left in flight.
     */
    void cancelTransfer(Intent intent) {
        String recordId = intent.getStringExtra("recordId");
        if (TextUtils.isEmpty(recordId)) {
            return;
        }
        ShareLog.logDebug("Brindle", "transfer ACTION_TRANSFER_CANCELED recordId:" + recordId);
        MessageRecord record = TransferRecords.updateRecordStatus(recordId, MessageRecord.CANCELED);
        if (record != null) {
            if (record.getTransferType() == MessageRecord.TRANSFER_TYPE_RECEIVE) {
                DownloadManager.getInstance().cancel(record.getRecordId());
            } else {
                ServerManager.getInstance().cancelRecord(record.getRecordId());
            }
        }
        stopIfIdle();
    }

    /**
     * When the peer is updatable or lacks dynamic info and the selection holds split apps, the
     * plain files are sent now and the split apps go to the dialog check. For example, with 3
     * files of which 1 has splits, 2 are sent and 1 is checked. Otherwise every file is sent
     * directly. Files whose package name contains the fixed string are left out in both paths.
     */
    void handleFiles(ArrayList<FileInfoBean> files, boolean showNoticeUpdate) {
        if (files == null) {
            return;
        }
        selectedFiles.clear();
        selectedFiles.addAll(files);
        boolean needUpgrade = false;
        List<FileInfoBean> fileInfos = filterSplitApps(selectedFiles);
        if (!fileInfos.isEmpty() && DeviceInfo.getCurrentSession() != null && (DeviceInfo.getCurrentSession().isUpdatable() || !DeviceInfo.getCurrentSession().hasDynamicInfo())) {
            needUpgrade = sendAfterUpgradeCheck(selectedFiles, fileInfos);
        } else {
            ArrayList<MessageRecord> list = new ArrayList<MessageRecord>();
            for (FileInfoBean info : selectedFiles) {
                if (TextUtils.isEmpty(info.getPackageName()) || !info.getPackageName().contains("com.lenovo.anyshare")) {
                    list.add(info.toMessageRecord());
                }
            }
            addAndSend(list);
        }
        // The upgrade notice shows only when no split-app dialog is pending, the caller asked for
        // it, the peer is outdated and config enables it.
        if (!needUpgrade) {
            AppInfo session = DeviceInfo.getCurrentSession();
            if (showNoticeUpdate && session != null && session.isOutdated() && TransferConfig.getInstance().isUpgradeDialogEnabled()) {
                showUpgradeDialog();
                return;
            }
        }
    }

    /**
     * Records join the shared list before sending, so the totals include them.
     */
    private void addAndSend(List<MessageRecord> messageRecordList) {
        TransferRecords.records.addAll(messageRecordList);
        socketService.sendFiles(messageRecordList, false);
    }

    public void unbindSocket() {
        unbindService(socketConnection);
    }

    /**
     * removeAll changes the caller's list in place, here selectedFiles, leaving only plain files
     * to send. A null or empty list sends nothing and returns false.
     */
    private boolean sendAfterUpgradeCheck(List<FileInfoBean> fileInfos, List<FileInfoBean> specialFileInfos) {
        if (fileInfos != null && !fileInfos.isEmpty() && specialFileInfos != null) {
            fileInfos.removeAll(specialFileInfos);
            ArrayList<MessageRecord> list = new ArrayList<MessageRecord>();
            for (FileInfoBean info : fileInfos) {
                if (TextUtils.isEmpty(info.getPackageName()) || !info.getPackageName().contains("com.lenovo.anyshare")) {
                    list.add(info.toMessageRecord());
                }
            }
            addAndSend(list);
            return checkAppUpgrade(specialFileInfos);
        }
        return false;
    }

    /**
     * Each split app becomes a CANCELED, auto-cancelled record. They are grouped under one
     * TYPE_SPLIT content record and added to the shared list. The action_transfer_end broadcast
     * also reaches this activity's own receiver.
     */
    void sendAsOffline(List<FileInfoBean> list) {
        ArrayList<MessageRecord> arrayList = new ArrayList<MessageRecord>();
        for (FileInfoBean apkFileInfo : list) {
            MessageRecord record = apkFileInfo.toMessageRecord();
            arrayList.add(record);
            record.setStatus(MessageRecord.CANCELED);
            record.setAutoCancel(true);
        }
        ContentRecord content = new ContentRecord(Record.TYPE_SPLIT);
        content.messageRecords.addAll(arrayList);
        RecordManager.getInstance().addRecord(content);
        TransferRecords.records.addAll(arrayList);
        BroadcastHelper.sendBroadcast(new Intent("action_transfer_end"));
    }

    /**
     * A null list gives the shared empty list, which is immutable. Otherwise entries with splits
     * are kept in their original order.
     */
    private List<FileInfoBean> filterSplitApps(ArrayList<FileInfoBean> arrayList) {
        if (arrayList == null) {
            return Collections.emptyList();
        }
        List<FileInfoBean> fileInfoList = new ArrayList<FileInfoBean>();
        for (FileInfoBean fileInfoBean : arrayList) {
            if (fileInfoBean.hasSplits()) {
                fileInfoList.add(fileInfoBean);
            }
        }
        return fileInfoList;
    }

    /**
     * Created with the activity and registered in onCreate; both finish and onDestroy unregister
     * it.
     */
    private BroadcastReceiver transferReceiver = new TransferStateReceiver(this);

    private TextView nearbyDeviceText;

}
