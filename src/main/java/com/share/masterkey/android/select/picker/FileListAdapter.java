/*
 * Recycler adapter for the folder browser: each row's look depends on whether its path is a folder
 * or a file, and replaceItems swaps the whole listing when the browser navigates. The selection
 * listener, the browse view, decides what a tap does and answers the checkbox state.
 */
package com.share.masterkey.android.select.picker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutRes;
import app.res.drawable.ShareApplication;
import app.res.drawable.ViewIds;
import app.common.res.base.util.TextFormat;
import app.files.FileCategory;
import app.files.FileTypes;
import app.core.files.image.IconLoader;

import com.share.masterkey.android.select.model.FileInfoBean;

import java.io.File;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

    private Context context;
    /**
     * The same list instance that the base select view owns; replaceItems changes it in place
     * rather than reassigning it.
     */
    private List<FileInfoBean> items;
    private IconLoader iconLoader;
    ItemViewHolder.SelectionListener listener;

    public FileListAdapter(Context context, List<FileInfoBean> items) {
        this.context = context;
        this.items = items;
        this.iconLoader = new IconLoader(ShareApplication.getAppContext());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void replaceItems(List<FileInfoBean> items) {
        // A null list clears the page; notifyDataSetChanged rebinds every visible row.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching lets the row take the recycler's layout
        // params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.item_file, parent, false);
        return new FileViewHolder(view);
    }

    public void setListener(ItemViewHolder.SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        FileInfoBean bean = this.items.get(position);
        File file = new File(bean.getPath());
        FileCategory category = FileTypes.getFileType(file);

        // Folders get no checkbox and a category icon; files get a checkbox that reflects the
        // current selection.
        if (file.isDirectory()) {
            holder.checkbox.setVisibility(View.GONE);
            holder.icon.setImageResource(category.getIconResId());
        } else {
            holder.checkbox.setVisibility(View.VISIBLE);
            boolean select = listener != null && listener.isSelected(bean);
            holder.checkbox.setSelected(select);
        }
        // Files get an icon from IconLoader and a formatted size. Folders hide the size line,
        // since holders are recycled and may still show a file's size.
        if(!file.isDirectory()){
            iconLoader.load(file.getPath(), holder.icon);
            holder.sizeView.setText(TextFormat.formatSize(file.length()));
            holder.sizeView.setVisibility(View.VISIBLE);
        }else{
            holder.sizeView.setVisibility(View.GONE);
        }
        holder.titleView.setText(file.getName());
        // A fresh listener per bind ties the click to this position's bean, as recycled holders
        // change beans.
        holder.itemView.setOnClickListener(new FileItemClickListener(this, bean, holder));
    }


    /**
     * Holds the row views; checkbox is package-visible because FileItemClickListener updates it.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {

        ImageView checkbox;
        private ImageView icon;
        private TextView titleView;
        private TextView sizeView;

        public FileViewHolder(View itemView) {
            super(itemView);
            checkbox = itemView.findViewById(ViewIds.file_checkbox);
            icon = itemView.findViewById(ViewIds.file_image);
            titleView = itemView.findViewById(ViewIds.item_file_title);
            sizeView = itemView.findViewById(ViewIds.item_file_subtitle);
        }
    }
}
