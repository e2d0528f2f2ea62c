/*
 * Handles clicks on a file row's action button, and the button's current label decides what
 * happens: cancel, retry, or open the file. Cancel sends a stats event, marks the stored record as
 * canceled and broadcasts "action_transfer_try_cancel" with the record id. Retry broadcasts
 * "action_transfer_retry" with the record id. Any other label passes the record to the adapter's
 * listener. In each case the record is read from the view's tag, which bindFileHolder sets again
 * on every bind.
 */
package com.share.masterkey.android.transfer.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.share.common.base.R;
import app.util2.BroadcastHelper;
import app.log.ShareLog;
import app.files.TransferRecords;
import lib.share.stats.StatsReporter;

import com.share.masterkey.android.transfer.MessageRecord;
import com.share.masterkey.android.ui.view.ClickListener;

import java.util.HashMap;
import java.util.Map;

class FileActionClickListener extends ClickListener {
    final TransferRecordAdapter.FileViewHolder holder;
    final TransferRecordAdapter adapter;

    FileActionClickListener(TransferRecordAdapter.FileViewHolder holder,TransferRecordAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onViewClick(View v) {
        ShareLog.logDebug("hua", "-----------------doClick");
        TextView textView = (TextView) v;
        // The branch is picked by comparing the shown text with a localized string. Only the
        // labels that bindFileHolder sets for in-progress rows ("cancel") and for canceled or
        // failed sends ("try again") match; a completed row's open label falls through to the last
        // branch.
        if(textView.getText().equals(v.getResources().getString(R.string.cancel))) {
            //点击取消
            MessageRecord messageRecord = (MessageRecord) v.getTag();
            adapter.notifyDataSetChanged();

            Map<String,String> stats = new HashMap<String, String>();
            stats.put("transferType", String.valueOf(messageRecord.getTransferType()));
            stats.put("fileType", messageRecord.getType());
            stats.put("length", String.valueOf(messageRecord.getLength()));
            stats.put("fileName", String.valueOf(messageRecord.getName()));
            stats.put("error", "cancel");
            StatsReporter.report("file_sharing_fa", stats);
            TransferRecords.updateRecordStatus(messageRecord.getRecordId(), MessageRecord.CANCELED);

            // TransferFragment listens for this action and rebuilds its list, which redraws the
            // row with its new canceled status.
            Intent intent = new Intent("action_transfer_try_cancel");
            intent.putExtra("recordId", messageRecord.getRecordId());
            BroadcastHelper.sendBroadcast(intent);

        } else if(textView.getText().equals(v.getResources().getString(R.string.transfer_try_again))) {
            //点击重试
            MessageRecord messageRecord = (MessageRecord) v.getTag();

            Intent intent = new Intent("action_transfer_retry");
            intent.putExtra("recordId", messageRecord.getRecordId());
            BroadcastHelper.sendBroadcast(intent);
        } else {
            //打开文件
            if (adapter.listener != null) {
                // onRecordOpen in TransferFragment returns on a null record and opens only records
                // at 100 percent, so this click does nothing for any other row.
                adapter.listener.onRecordOpen((MessageRecord) v.getTag());
            }
        }
    }


}
