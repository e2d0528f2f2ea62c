package com.share.masterkey.android.transfer.adapter;

import android.view.View;

import com.share.masterkey.android.ui.view.ClickListener;

/**
 * Forwards a tip click on one row to the adapter's listener, passing that row's record.
 */
class SubTipClickListener extends ClickListener {
    final TransferRecordAdapter tipsView;
    final TransferRecordAdapter.FileViewHolder item;

    SubTipClickListener(TransferRecordAdapter tipsView, TransferRecordAdapter.FileViewHolder item) {
        this.tipsView = tipsView;
        this.item = item;
    }

    @Override
    public void onViewClick(View v) {
        // Nothing happens when no listener is set.
        if (tipsView.listener != null)
            tipsView.listener.onRecordOpen(item.record);
    }
}
