/*
 * Forwards a click on a transfer record row to the adapter's record listener as a request to open
 * the record the view holder holds.
 */
package com.share.masterkey.android.transfer.adapter;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

class SubTipClickListener extends ClickListener {
    final TransferRecordAdapter adapter;
    final TransferRecordAdapter.FileViewHolder holder;

    SubTipClickListener(TransferRecordAdapter adapter, TransferRecordAdapter.FileViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onViewClick(View v) {
        // With no listener set, the click is dropped; the record is read from the holder at click
        // time.
        if (adapter.listener != null)
            adapter.listener.onRecordOpen(holder.record);
    }
}
