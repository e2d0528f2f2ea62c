/*
 * RecyclerView adapter for the transfer list. Each row is a Record whose recordType picks both the
 * view type and the holder: user header, file, offline or online tips, or split tips. setRecords
 * always puts an online tips row at index 0, so every row from the caller sits one position later
 * here. Binding reads a shared busy flag, which addRecord sets and which is not cleared anywhere
 * in this class; while it is set, retry, cancel and tips buttons are disabled. File rows get a
 * FileActionClickListener on their action button and their record as its tag, which connects the
 * button to cancel, retry or open.
 */
package com.share.masterkey.android.transfer.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.res.LayoutRes;
import app.share.common.base.R;
import app.res.drawable.ViewIds;
import app.common.res.base.util.TextFormat;
import app.files.FileCategory;
import app.files.FileTypes;
import app.core.files.image.IconLoader;
import lib.share.stats.StatsReporter;

import com.share.config.TransferConfig;
import com.share.masterkey.android.transfer.ContentRecord;
import com.share.masterkey.android.transfer.DeviceInfo;
import com.share.masterkey.android.transfer.MessageRecord;
import com.share.masterkey.android.transfer.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TransferRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Record> records = new ArrayList<>();
    private IconLoader imageLoader;
    /**
     * The click target for opening a file. FileActionClickListener reads it directly, and it may
     * be null.
     */
    final OnRecordClickListener listener;
    /**
     * Sender mode swaps the header avatar icons and sets the role reported with the upgrade-tips
     * stats event.
     */
    boolean isSender = false;
    /**
     * Once true, each later bind disables the action and tips buttons. The exceptions are
     * completed file rows, whose button is always enabled, and auto-canceled sends, whose button
     * is always disabled.
     */
    private boolean busy = false;

    public TransferRecordAdapter(OnRecordClickListener listener, IconLoader imageLoader,boolean isSender) {
        this.listener = listener;
        this.imageLoader = imageLoader;
        this.isSender = isSender;
        this.records.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // The super result is discarded. The row's recordType is the view type, so the cases in
        // onCreateViewHolder must use the same Record constants.
        super.getItemViewType(position);
        return records.get(position).recordType;
    }

    /**
     * Replaces the whole list, always putting a type 4 tips row first. With a null or empty
     * argument only that row stays.
     */
    public void setRecords(List<Record> records) {
        this.records.clear();
        // leading online/upgrade tips row
        this.records.add(new Record(Record.TYPE_ONLINE));
        if(records != null && !records.isEmpty()) {
            this.records.addAll(records);
        }
        notifyDataSetChanged();
    }

    public void addRecord(Record record) {
        // Returns early when the list already ends with an offline row, so repeated offline
        // broadcasts add at most one. Once a row is added, busy stays set for every later bind.
        if (!records.isEmpty() && records.get(records.size() - 1).recordType == Record.TYPE_OFFLINE) {
            return;
        }

        records.add(record);
        markBusy();
        notifyDataSetChanged();
    }

    private void markBusy(){
        busy = true;
    }

    /**
     * Acts only on item rows in TRANSING status. A known id redraws just that position, and an id
     * not found here triggers a full rebind.
     */
    public synchronized void refreshRecord(Record record) {
        if(record.recordType == Record.TYPE_ITEM) {
            MessageRecord messageRecord = (MessageRecord) record;
            if(messageRecord.getStatus() == MessageRecord.TRANSING) {
                int position = indexOfRecord(messageRecord.getRecordId());
                if(position != -1) {
                    notifyItemChanged(position);
                } else {
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Linear scan that returns the first item row with a matching id, or -1 if there is none.
     * recordId must not be null, because equals is called on it.
     */
    public synchronized int indexOfRecord(String recordId) {
        if(records != null) {
            for(int i = 0; i < records.size(); i++) {
                Record record = records.get(i);
                if(record.recordType == Record.TYPE_ITEM) {
                    if(recordId.equals(((MessageRecord)record).getRecordId())) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1: user header, 2: file, 3: offline, 4: online, 5: split tips
        switch (viewType) {
            case Record.TYPE_CONTENT:
                return createUserHolder(parent);
            case Record.TYPE_ITEM:
                return createFileHolder(parent);
            case Record.TYPE_OFFLINE:
            case Record.TYPE_ONLINE:
                return createOfflineHolder(parent, viewType);
            case Record.TYPE_SPLIT:
                return createSplitHolder(parent);
        }

        // Any recordType not listed above returns null.
        return null;
    }

    private RecyclerView.ViewHolder createUserHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                LayoutRes.fragment_transfer_user, parent, false);
        return new UserViewHolder(view);
    }

    private RecyclerView.ViewHolder createFileHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                LayoutRes.fragment_transfer_item, parent, false);
        return new FileViewHolder(view);
    }

    private RecyclerView.ViewHolder createOfflineHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                LayoutRes.fragment_transfer_offline, parent, false);

        // The stats event is sent when a holder is created, not on each bind. It repeats only when
        // RecyclerView creates a new online-row view instead of reusing one.
        if (viewType == Record.TYPE_ONLINE &&
                DeviceInfo.getCurrentSession() != null &&
                DeviceInfo.getCurrentSession().isOutdated() && TransferConfig.getInstance().isUpgradeTipsEnabled()) {
            StatsReporter.report("hw_file_sharing_uptips_sh", new String[]{"role"}, new String[]{isSender ? "sender" : "receiver"});
        }

        return new OfflineViewHolder(view);
    }

    private RecyclerView.ViewHolder createSplitHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                LayoutRes.fragment_transfer_split_item, parent, false);

        return new SplitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Record record = records.get(position);
        if (holder instanceof UserViewHolder) {
            bindUserHolder((UserViewHolder) holder, record.contentRecord);
        } else if (holder instanceof FileViewHolder) {
            bindFileHolder((FileViewHolder) holder, record.messageRecord);
        } else if (holder instanceof OfflineViewHolder) {
            bindOfflineHolder((OfflineViewHolder) holder, record);
        } else if (holder instanceof SplitViewHolder) {
            bindSplitHolder(((SplitViewHolder) holder), record);
        }
    }

    private void bindOfflineHolder(OfflineViewHolder holder, Record record) {
        if (record.recordType == Record.TYPE_OFFLINE) {
            // The offline row never shows the upgrade area.
            holder.messageText.setText(holder.itemView.getContext().getString(R.string.transfer_offline));
            holder.upgradeLayout.setVisibility(View.GONE);
        } else {
            holder.messageText.setText(holder.itemView.getContext().getString(R.string.transfer_online));


            // The upgrade area needs both a peer with an outdated app and the config switch; this
            // repeats the condition under which createOfflineHolder reported the event.
            if (DeviceInfo.getCurrentSession() != null &&
                    DeviceInfo.getCurrentSession().isOutdated() &&
                    TransferConfig.getInstance().isUpgradeTipsEnabled()) {
                holder.upgradeLayout.setVisibility(View.VISIBLE);

                holder.sendButton.setOnClickListener(new UpTipsClickListener(this));
            } else {
                holder.upgradeLayout.setVisibility(View.GONE);
            }
            // busy disables the send button even when the upgrade area is hidden.
            if(busy) {
                holder.sendButton.setEnabled(false);
            } else {
                holder.sendButton.setEnabled(true);
            }
        }
    }

    private void bindSplitHolder(SplitViewHolder holder, Record record) {
        // An installed peer gets upgrade tips and other peers get invite tips. Each bind sends the
        // matching stats event again, so the events count binds, not distinct rows.
        if(DeviceInfo.getCurrentSession() != null && DeviceInfo.getCurrentSession().isInstalled()) {
            StatsReporter.report("hw_file_sharing_sub_up_tips_sh");
            // The fast_share string is inserted into the tips template through its format
            // placeholder.
            String tipsStr = String.format(holder.itemView.getContext().getString(R.string.transfer_dynamic_apps_small_ver_tips), holder.itemView.getContext().getString(R.string.fast_share));
            holder.sendButton.setOnClickListener(new SubUpTipsClickListener( this));
            holder.tipsText.setText(tipsStr);
        } else {
            StatsReporter.report("hw_file_sharing_sub_inv_tips_sh");
            String tipsStr = String.format(holder.itemView.getContext().getString(R.string.transfer_dynamic_apps_tips), holder.itemView.getContext().getString(R.string.fast_share));
            holder.sendButton.setOnClickListener(new SubInvTipsClickListener( this));
            holder.tipsText.setText(tipsStr);
        }
        if(busy) {
            holder.sendButton.setEnabled(false);
        } else {
            holder.sendButton.setEnabled(true);
        }
    }

    private void bindUserHolder(UserViewHolder holder, ContentRecord record) {
        String msg = holder.itemView.getContext().getString(R.string.new_trans_tip_size);
        // Example: 3 message records and a totalSize of 5,242,880 bytes give 3 and 5,242,880 /
        // 1024 / 1024 = 5.0 MB for the template.
        String info = String.format(msg, record.messageRecords.size(), TextFormat.formatMegabytes(record.totalSize * 1.0d / 1024 / 1024));
        // On the sender side the two avatar icons are swapped.
        if (isSender) {
            holder.sendIcon.setImageResource(R.drawable.new_receive_icon_avatar_mini);
            holder.receiveIcon.setImageResource(R.drawable.send_icon_avatar_mini);
        } else {
            holder.sendIcon.setImageResource(R.drawable.send_icon_avatar_mini);
            holder.receiveIcon.setImageResource(R.drawable.new_receive_icon_avatar_mini);
        }

        // Only one side of the header layout is visible, chosen by the header's transfer type.
        if (record.transType == MessageRecord.TRANSFER_TYPE_SEND) {
            holder.sendFile.setText(info);
            holder.sendName.setText(record.nickname);
            holder.laySend.setVisibility(View.VISIBLE);
            holder.layReceive.setVisibility(View.GONE);

        } else {
            holder.receiveFile.setText(info);
            holder.receiveName.setText(record.nickname);
            holder.layReceive.setVisibility(View.VISIBLE);
            holder.laySend.setVisibility(View.GONE);
        }
    }

    private void bindFileHolder(final FileViewHolder holder, final MessageRecord record) {
        // The record and tag are set before the null check, so a recycled holder with a null
        // record does not keep the previous record for clicks.
        holder.record = record;

        holder.itemView.setOnClickListener(new SubTipClickListener(this, holder));
        holder.actionButton.setTag(holder.record);

        if (record == null) {
            return;
        }

        holder.nameText.setText(record.getName());
        holder.sizeText.setText(TextFormat.formatSize(record.getLength()));
        holder.progressBar.setVisibility(View.GONE);

        // Branches are tested in this order: canceled, failed, complete, in progress. Status wins
        // over percent, so a canceled record at 100 percent still shows as canceled.
        if (record.getStatus() == MessageRecord.CANCELED) { //已取消
            if (record.getTransferType() == MessageRecord.TRANSFER_TYPE_SEND) {//我发送给别人的文件
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText(holder.actionButton.getResources().getString(R.string.transfer_try_again));
                holder.actionButton.setBackgroundResource(R.drawable.common_capsule_button_stroke_retry);
                // An auto-canceled send shows a disabled retry button with faded text, using the
                // same color at alpha 0x44.
                if(record.isAutoCancel()) {
                    holder.actionButton.setEnabled(false);
                    holder.actionButton.setTextColor(Color.parseColor("#44FFA02E"));
                } else {
                    holder.actionButton.setTextColor(Color.parseColor("#FFA02E"));
                    if(busy) {
                        holder.actionButton.setEnabled(false);
                    } else {
                        holder.actionButton.setEnabled(true);
                    }
                }
            } else {//我接受别人的文件
                // Received files cannot be retried from this side. INVISIBLE hides the button but
                // keeps its space in the layout.
                holder.actionButton.setVisibility(View.INVISIBLE);
            }

            holder.statusText.setText(holder.actionButton.getResources().getString(R.string.transfer_state_canceled));
            holder.statusText.setTextColor(Color.parseColor("#FFA02E"));
        } else if (record.getStatus() == MessageRecord.FAILED) { //已失败
            if (record.getTransferType() == MessageRecord.TRANSFER_TYPE_SEND) {//我发送给别人的文件
                if(busy) {
                    holder.actionButton.setEnabled(false);
                    holder.actionButton.setTextColor(Color.parseColor("#44FFA02E"));
                } else {
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setTextColor(Color.parseColor("#FFA02E"));
                }

                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText(holder.actionButton.getResources().getString(R.string.transfer_try_again));
                holder.actionButton.setBackgroundResource(R.drawable.common_capsule_button_stroke_retry);
            } else {//我接受别人的文件
                holder.actionButton.setVisibility(View.INVISIBLE);
            }

            holder.statusText.setText(holder.actionButton.getResources().getString(R.string.transfer_state_failed));
            holder.statusText.setTextColor(Color.parseColor("#FF642E"));
        } else if (record.getPercent() >= 100) { //已完成
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setEnabled(true);
            File file = new File(record.getFilePath());
            // If no action label is found for the file type, the button falls back to the open
            // string. Neither label matches the cancel or retry text, so a click opens the file.
            String actionLabel = FileTypes.getActionLabel(holder.actionButton.getContext(), file);
            holder.actionButton.setBackgroundResource(R.drawable.common_capsule_button_stroke_blue);
            holder.actionButton.setTextColor(Color.parseColor("#0285f0"));

            if (!TextUtils.isEmpty(actionLabel)) {
                holder.actionButton.setText(actionLabel);
            } else {
                holder.actionButton.setText(holder.actionButton.getResources().getString(R.string.action_open));
            }

            holder.statusText.setText(holder.actionButton.getResources().getString(R.string.transfer_state_complete));
            holder.statusText.setTextColor(Color.parseColor("#999999"));

        } else {  //传输中

            // "Waiting" is shown only at 0 percent with WAITING status. Anything else that is
            // neither finished, failed nor canceled shows "transferring".
            if(record.getPercent() == 0 && record.getStatus() == MessageRecord.WAITING) {
                holder.statusText.setTextColor(Color.parseColor("#999999"));
                holder.statusText.setText(holder.actionButton.getResources().getString(R.string.transfer_state_waiting));
            } else {
                holder.statusText.setTextColor(Color.parseColor("#999999"));
                holder.statusText.setText(holder.actionButton.getResources().getString(R.string.transfer_state_transing));
            }
            if(busy) {
                holder.actionButton.setEnabled(false);
            } else {
                holder.actionButton.setEnabled(true);
            }
            holder.actionButton.setVisibility(View.VISIBLE);
            // This label must match the string that FileActionClickListener compares against to
            // reach its cancel branch.
            holder.actionButton.setText(holder.actionButton.getResources().getString(R.string.cancel));
            holder.actionButton.setTextColor(Color.parseColor("#999999"));
            holder.actionButton.setBackgroundResource(R.drawable.common_capsule_button_stroke_gray);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(record.getPercent());

        }


        // Sent files and fully received files load an icon from the file path. Partly received
        // files get a category icon from the record's type. This check uses == 100, while the
        // complete branch above uses >= 100.
        if (record.getTransferType() == MessageRecord.TRANSFER_TYPE_SEND || record.getPercent() == 100) {
            imageLoader.load(record.getFilePath(), holder.icon);
        } else {
            FileCategory category = FileCategory.fromType(record.getType());
            holder.icon.setImageResource(category.getIconResId());
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }


    public interface OnRecordClickListener {
        void onRecordOpen(MessageRecord record);
    }

    /**
     * One file row's views. record mirrors the action button's tag from the last bind.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        final private View itemView;
        final private ImageView icon;
        final private TextView nameText;
        final private TextView sizeText;
        final private TextView statusText;
        final private TextView actionButton;
        final private ProgressBar progressBar;
        MessageRecord record;


        @Override
        public String toString() {
            return super.toString() + " '" + nameText.getText() + "'";
        }

        private FileViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = itemView.findViewById(ViewIds.file_image);
            nameText = itemView.findViewById(ViewIds.file_name);
            sizeText = itemView.findViewById(ViewIds.file_size);
            statusText = itemView.findViewById(ViewIds.tv_transfer_status);
            actionButton = itemView.findViewById(ViewIds.file_action);
            progressBar = itemView.findViewById(ViewIds.file_pro);

            // Attached once per holder. Which record it acts on comes from the button's tag, which
            // is updated on every bind.
            actionButton.setOnClickListener(new FileActionClickListener(this, TransferRecordAdapter.this));
        }
    }

    /**
     * Used for both the offline row and the leading online row. bindOfflineHolder tells them apart
     * by recordType.
     */
    class OfflineViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;

        private TextView messageText;
        private View upgradeLayout;
        private TextView upgradeTipsText;
        private TextView sendButton;

        private OfflineViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            messageText = itemView.findViewById(ViewIds.tv_msg);
            upgradeLayout = itemView.findViewById(ViewIds.lay_upgrade);
            upgradeTipsText = itemView.findViewById(ViewIds.tv_upgrade_tips);
            sendButton = itemView.findViewById(ViewIds.tv_send);
        }
    }

    /**
     * Split tips row. Its button listener and text are replaced on every bind, depending on
     * whether the peer has the app installed.
     */
    class SplitViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        private TextView tipsText;
        private TextView sendButton;

        private SplitViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            sendButton = itemView.findViewById(ViewIds.tv_send);
            tipsText = itemView.findViewById(ViewIds.tv_split_tips);
        }
    }
    /**
     * Header row with a send layout and a receive layout. bindUserHolder shows one of them and
     * hides the other.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;

        private TextView receiveName;
        private TextView receiveFile;
        private View layReceive;

        private View laySend;
        private TextView sendFile;
        private TextView sendName;
        private ImageView sendIcon;
        private ImageView receiveIcon;

        private UserViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            receiveName = itemView.findViewById(ViewIds.receive_name);
            receiveFile = itemView.findViewById(ViewIds.receive_file);
            layReceive = itemView.findViewById(ViewIds.lay_receive);

            laySend = itemView.findViewById(ViewIds.lay_send);
            sendFile = itemView.findViewById(ViewIds.send_file);
            sendName = itemView.findViewById(ViewIds.send_name);
            sendIcon = itemView.findViewById(ViewIds.send_icon);
            receiveIcon = itemView.findViewById(ViewIds.receive_icon);
        }
    }

}
