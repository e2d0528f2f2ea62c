/*
 * Recycler adapter for the app grid: each row shows an app's name, size, check state and icon. The
 * icon comes from a cached file when AppIconCache reports it valid, and is otherwise loaded by
 * IconLoader from the item's path. Holders are created with a fixed mapping of view roles to ids
 * and share the adapter's selection listener.
 */
package com.share.masterkey.android.select.picker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.LayoutRes;
import app.res.drawable.ShareApplication;
import app.res.drawable.ViewIds;
import app.icon.AppIconCache;
import app.log.ShareLog;
import app.core.files.image.IconLoader;

import com.share.masterkey.android.select.model.FileInfoBean;

import java.io.File;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    /**
     * Held by reference; BaseSelectView refills this same list in place and then notifies.
     */
    private List<FileInfoBean> items;
    private Context context;
    private IconLoader iconLoader;
    private ItemViewHolder.SelectionListener listener;

    public AppListAdapter(Context context, List<FileInfoBean> items) {
        this.context = context;
        this.items = items;
        this.iconLoader = new IconLoader(ShareApplication.getAppContext());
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

        File icon = AppIconCache.getIconFile(item.getPath());

        // Binding first sets text, check state and the click listener, whichever way the icon is
        // filled afterwards.
        holder.bind(item);

        ShareLog.logDebug("AppAdapter", "iconFile: " + icon);
        if (AppIconCache.isValidIcon(icon)) {
            ShareLog.logDebug("AppAdapter", "iconFile hit cache");
            holder.loadIcon(icon.getAbsolutePath());
        } else {
            ShareLog.logDebug("AppAdapter", "iconFile loading");
            iconLoader.load(item.getPath(), holder.getIconView());
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.view_app_item, null);
        ItemViewHolder holder = new ItemViewHolder(view);
        holder.bindViews(
                new int[]{ItemViewHolder.TYPE_SIZE, ItemViewHolder.TYPE_CHECK_BOX, ItemViewHolder.TYPE_ICON, ItemViewHolder.TYPE_NAME},
                new int[]{ViewIds.AppSize, ViewIds.app_choice, ViewIds.AppIcon, ViewIds.AppName}
        );
        // The listener must be set before holders are created; holders made earlier keep the old
        // one.
        holder.setListener(listener);
        return holder;
    }
}
