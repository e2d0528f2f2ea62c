/*
 * Binds FileInfoBean videos to list rows that show a thumbnail, choice marker, name, size and
 * duration. Items are held by reference and read on each bind. As in PicAdapter, the listener
 * reaches a holder only when that holder is created, so setListener must come before holder
 * creation.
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

public class VideoAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private Context context;
    private List<FileInfoBean> items;

    private ItemViewHolder.SelectionListener listener;

    public VideoAdapter(Context context, List<FileInfoBean> items) {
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
        // The icon comes from the thumbnail path that VideoList looked up. That path is an empty
        // string when MediaStore had no thumbnail for the video.
        holder.loadIcon(item.getThumbnailPath());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with the parent but without attaching applies the parent's layout params and
        // leaves adding the view to the RecyclerView.
        View root = inflater.inflate(LayoutRes.content_video_list_item, parent, false);

        ItemViewHolder holder = new ItemViewHolder(root);
        // The arrays pair up by position; TYPE_ARTIST is not used in this row.
        holder.bindViews(new int[]{ItemViewHolder.TYPE_ICON, ItemViewHolder.TYPE_CHECK_BOX, ItemViewHolder.TYPE_NAME,
                ItemViewHolder.TYPE_SIZE, ItemViewHolder.TYPE_DURATION},
                new int[]{ViewIds.imageview,ViewIds.pic_choice,ViewIds.grid_video_name,
                ViewIds.grid_video_size,ViewIds.grid_video_time});
        holder.setListener(listener);
        return holder;
    }
}
