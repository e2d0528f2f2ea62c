/*
 * Recycler adapter for the music list: holders map the icon, check, name, size and artist roles to
 * the music row's views, and binding is left wholly to ItemViewHolder.bind.
 */
package com.share.masterkey.android.select.picker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.res.LayoutRes;
import app.res.drawable.ViewIds;

import com.share.masterkey.android.select.model.FileInfoBean;

import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private List<FileInfoBean> items;
    private Context context;
    private ItemViewHolder.SelectionListener listener;

    public MusicListAdapter(Context context, List<FileInfoBean> items) {
        // Kept by reference; the base select view refills this list in place after loading.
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
        FileInfoBean item = this.items.get(position);
        holder.bind(item);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the row's layout params.
        ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(context).inflate(LayoutRes.content_music_list_item, parent, false));
        // No duration role is bound, so bind never writes a duration here.
        holder.bindViews(
                new int[]{ItemViewHolder.TYPE_ICON, ItemViewHolder.TYPE_CHECK_BOX, ItemViewHolder.TYPE_NAME, ItemViewHolder.TYPE_SIZE, ItemViewHolder.TYPE_ARTIST},
                new int[]{ViewIds.grid_item_img, ViewIds.grid_item_check, ViewIds.grid_music_name, ViewIds.grid_music_size, ViewIds.grid_music_artist}
        );
        // Holders keep the listener they were created with, so it must be set before the first
        // layout.
        holder.setListener(listener);
        return holder;
    }
}
