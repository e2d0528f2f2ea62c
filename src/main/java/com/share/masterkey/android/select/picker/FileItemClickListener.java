/*
 * Click handler for a row in the folder browser: it passes the item to the selection listener,
 * then, for a plain file only, sets the row checkbox from the listener's fresh selection state.
 */
package com.share.masterkey.android.select.picker;

import android.view.View;

import com.share.masterkey.android.select.model.FileInfoBean;
import com.share.masterkey.android.ui.view.ClickListener;

import java.io.File;

class FileItemClickListener extends ClickListener {
    final FileListAdapter adapter;
    final FileInfoBean bean;
    final FileListAdapter.FileViewHolder holder;

    FileItemClickListener(FileListAdapter adapter, FileInfoBean bean, FileListAdapter.FileViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onViewClick(View v) {
        if (adapter.listener != null) {
            File file = new File(bean.getPath());
            adapter.listener.onItemToggle(bean);
            // Folders are skipped because the toggle navigated away and the row now belongs to a
            // new listing.
            if (file.isFile()) {
                holder.checkbox.setSelected(adapter.listener.isSelected(bean));
            }
        }
    }
}
