/*
 * Click handler for rows built by ItemViewHolder: it toggles the item through the holder's
 * listener, then shows the new state on the check view if the row has one.
 */
package com.share.masterkey.android.select.picker;

import android.view.View;

import com.share.masterkey.android.select.model.FileInfoBean;
import com.share.masterkey.android.ui.view.ClickListener;

class ItemClickListener extends ClickListener {
    final ItemViewHolder holder;
    final FileInfoBean bean;

    ItemClickListener(ItemViewHolder holder, FileInfoBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onViewClick(View v) {
        if (holder.listener != null) {
            holder.listener.onItemToggle(bean);
            if (holder.checkView != null) {
                holder.checkView.setSelected(holder.listener.isSelected(bean));
            }
        }
    }
}
