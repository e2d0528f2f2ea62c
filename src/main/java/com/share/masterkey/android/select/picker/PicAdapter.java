/*
 * Binds a list of FileInfoBean photos to grid cells, each showing the photo itself as its icon
 * next to a choice marker. The list is held by reference, so changes the owner makes to it appear
 * after a notify call. The selection listener is handed to each holder only when that holder is
 * created. setListener must therefore come before the RecyclerView creates holders, because later
 * calls do not reach existing ones.
 */
package com.share.masterkey.android.select.picker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.LayoutRes;
import app.res.drawable.ViewIds;

import com.share.masterkey.android.select.model.FileInfoBean;

import java.util.List;

public class PicAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private Context context;
    private List<FileInfoBean> items;

    private ItemViewHolder.SelectionListener listener;

    public PicAdapter(Context context, List<FileInfoBean> items) {
        this.items = items;
        this.context = context;
    }

    public void setListener(ItemViewHolder.SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        FileInfoBean item = items.get(position);
        holder.bind(item);
        // The image file's own path serves as the icon source, whereas VideoAdapter uses a
        // thumbnail path.
        holder.loadIcon(item.getPath());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(LayoutRes.view_pic_item, null);

        ItemViewHolder holder = new ItemViewHolder(root);
        // The two arrays pair up by position: TYPE_ICON maps to the image view, TYPE_CHECK_BOX to the
        // choice marker.
        holder.bindViews(new int[]{ItemViewHolder.TYPE_ICON, ItemViewHolder.TYPE_CHECK_BOX},new int[]{ViewIds.imageview, ViewIds.pic_choice});
        holder.setListener(listener);

        return holder;
    }

}
