/*
 * Shows the transfer history as a RecyclerView list and keeps it in step with transfer broadcasts.
 * onCreate reads the column count and transfer type from the arguments and registers a
 * TransferReceiver that calls back into handleBroadcast. onCreateView builds the adapter and seeds
 * it from TransferRecords.records. After that, onResume and the transfer broadcasts rebuild the
 * list from RecordManager, placing each ContentRecord header before its message records. An
 * offline broadcast pauses active records and sets a flag, so each later rebuild ends with a
 * single offline row.
 */
package com.share.masterkey.android.transfer.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.LayoutRes;
import app.res.drawable.ViewIds;
import app.util2.BroadcastHelper;
import app.fragment.BaseFragment;
import app.files.FileTypes;
import app.files.TransferRecords;
import app.core.files.image.IconLoader;
import lib.share.stats.StatsReporter;

import com.share.masterkey.android.transfer.RecordManager;
import com.share.masterkey.android.transfer.ContentRecord;
import com.share.masterkey.android.transfer.MessageRecord;
import com.share.masterkey.android.transfer.Record;
import com.share.masterkey.android.ui.view.EmptyRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TransferFragment extends BaseFragment implements TransferRecordAdapter.OnRecordClickListener {

    /**
     * With one column the list uses a linear layout; see onCreateView.
     */
    private static final int DEFAULT_COUNT = 1;
    private int columnCount = DEFAULT_COUNT;
    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;
    private TransferRecordAdapter adapter;
    private IconLoader imageLoader;

    /**
     * Set by the offline broadcast and never cleared in this class. While it is true,
     * reloadRecords appends the offline row.
     */
    private boolean offlineMode = false;

    /**
     * The fragment's flattened row list. setRecords copies it into the adapter's own list, after
     * the leading tips row.
     */
    private List<Record> records = new ArrayList<>();
    private EmptyRecyclerView recordList;
    private int transferType;

    /**
     * The argument keys used here must match the ones read back in onCreate.
     */
    public static TransferFragment newInstance(int columnCount,int transferType) {
        TransferFragment fragment = new TransferFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("transfer-type", transferType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentFilter = new IntentFilter();
        intentFilter.addAction("action.update.transfer");
        intentFilter.addAction("action_transfer_end");
        intentFilter.addAction("action_offline");
        intentFilter.addAction("action_transfer_canceled");

        intentFilter.addAction("action_transfer_try_cancel");
        intentFilter.addAction("action_transfer_retry");
        // Registered in onCreate and unregistered in onDestroy, so broadcasts can arrive while no
        // view exists. That is why handleBroadcast and reloadRecords both check the adapter for
        // null.
        receiver = new TransferReceiver(this);
        BroadcastHelper.registerReceiver(receiver, intentFilter);

        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
            transferType = getArguments().getInt("transfer-type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_transfer, container, false);
        imageLoader = new IconLoader(inflater.getContext());
        // Set the adapter
        Context context = view.getContext();
        recordList = view.findViewById(ViewIds.list);
        // A count of 0 or 1 gives a vertical list. A count of 3, for example, gives a three-column
        // grid.
        if (columnCount <= 1) {
            recordList.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recordList.setLayoutManager(new GridLayoutManager(context, columnCount));
        }

        // A transfer type of 0 puts the adapter in sender mode, which swaps the header avatars and
        // sets the role reported with the upgrade-tips stats event.
        adapter = new TransferRecordAdapter(this, imageLoader,transferType == 0);
        // This is only the first fill. onResume runs next and replaces it with the list built from
        // RecordManager.
        records.addAll(TransferRecords.records);
        adapter.setRecords(records);
        recordList.setAdapter(adapter);
        recordList.setEmptyView(view.findViewById(ViewIds.empty_view));
        // With no item animator, the notifyItemChanged calls from refreshRecord redraw rows
        // without a change animation.
        recordList.setItemAnimator(null);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastHelper.unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadRecords(false);
    }

    @Override
    public void onRecordOpen(MessageRecord record) {
        if (record == null) {
            return;
        }

        // Only finished transfers open. A record below 100 percent is ignored here.
        if (record.getPercent() == 100) {
            File file = new File(record.getFilePath());

            if (record.isSplitApp()) {
                FileTypes.openFile(getActivity(), file, true);
            } else {
                FileTypes.openFile(getActivity(), file, false);
            }

            // Split apps are reported with type "5" instead of their file type.
            String type = record.isSplitApp() ? "5" : record.getType();
            StatsReporter.report("hw_file_sharing_suc_cl",
                    new String[]{"type", "tasks"},
                    new String[]{type, "receive"});

        }
    }

    public void handleBroadcast(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.equals("action_transfer_end")
                || action.equals("action_transfer_error")
                || action.equals("action_transfer_try_cancel")
                || action.equals("action_transfer_canceled")
                || action.equals("action_transfer_start")
                || action.equals("action_transfer_retry")) {
            // These actions force a full reset (isRefresh is false), so the adapter always gets
            // the new list and scrolls to the bottom.
            reloadRecords(false);
        } else if (action.equals("action_offline")) {
            offlineMode = true;
            TransferRecords.pauseActiveRecords();
            // adapter is null before onCreateView; the view, once made, gets the offline row from
            // reloadRecords in onResume.
            if (adapter != null) {
                adapter.addRecord(new Record(Record.TYPE_OFFLINE));
                // Scrolls to the last row, which is the offline row just added. If one was already
                // last, addRecord skipped adding it and this scrolls to that existing row.
                recordList.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        } else if (action.equals("action.update.transfer")) {
            // Progress updates use refresh mode, which redraws rows in place when the row count
            // has not changed.
            reloadRecords(true);
        }
    }

    /**
     * Rebuilds the flattened list from RecordManager, adds the offline row when needed, then
     * either replaces the adapter's list or redraws changed rows in place. It does nothing before
     * onCreateView has created the adapter.
     */
    protected void reloadRecords(boolean isRefresh) {
        if (adapter != null) {
            records.clear();

            List<ContentRecord> contentRecords = RecordManager.getInstance().getRecords();
            for (ContentRecord contentRecord : contentRecords) {
                contentRecord.isAdded = true;
                records.add(contentRecord);
                records.addAll(contentRecord.messageRecords);
            }

            if (offlineMode) {
                Record record = new Record(Record.TYPE_OFFLINE);

                // Appends the offline row only when the list is empty or does not already end with
                // one, so the list never ends with two offline rows.
                if (!records.isEmpty()) {
                    if (records.get(records.size() - 1).recordType != Record.TYPE_OFFLINE) {
                        records.add(record);
                    }
                } else {
                    records.add(record);
                }
            }
            // the adapter holds one extra leading row
            if (adapter.getItemCount() - 1 != records.size() || !isRefresh) {
                adapter.setRecords(records);
                recordList.scrollToPosition(adapter.getItemCount() - 1);
            } else {
                // refreshRecord only redraws item rows whose status is TRANSING, so rows in other
                // statuses keep their current drawing on this path.
                for (Record record : records) {
                    adapter.refreshRecord(record);
                }
            }
        }
    }
}
