/*
 * Base for the pages of the file picker. It inflates a shared layout with a recycler, an empty
 * view and a spinner, and asks the subclass for an adapter bound to its own item list. When
 * shouldLoadData allows, it starts LoadDataTask, which calls loadData and posts a PostDataRunnable
 * that refills that list and hides the spinner. Selection state lives in a FileSelectPanel
 * controller; toggling an item adds or removes it there and sends an update broadcast. All setup
 * runs inside the constructor, so subclass hooks run before any subclass field initializers are
 * applied.
 */
package com.share.masterkey.android.select.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.res.LayoutRes;
import app.res.drawable.ViewIds;
import app.util2.BroadcastHelper;
import app.util2.TaskExecutor;
import app.log.ShareLog;

import com.share.masterkey.android.select.FileSelectPanel;
import com.share.masterkey.android.select.model.FileInfoBean;
import com.share.masterkey.android.ui.view.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectView extends FrameLayout implements ItemViewHolder.SelectionListener {

    protected View rootView;
    protected EmptyRecyclerView recyclerView;

    protected RecyclerView.Adapter adapter;

    protected String tag;

    protected Context context;

    /**
     * Shared with the adapter and refilled in place, never reassigned, so the adapter's reference
     * stays valid.
     */
    private List<FileInfoBean> items;

    protected ProgressBar loadingView;

    protected View emptyView;

    protected String title;

    protected FileSelectPanel controller;

    public BaseSelectView(Context context, int titleId) {
        super(context);
        this.tag = this.getClass().getSimpleName();
        this.items = new ArrayList<>();
        this.initView(context);
        // Set after initView, so the title is still null while setup and createAdapter run.
        this.title = context.getResources().getString(titleId);
    }

    public String getTitle() {
        return this.title;
    }

    protected void setup() {
    }

    protected boolean shouldLoadData() {
        return true;
    }

    public List<FileInfoBean> loadData() {
        return null;
    }

    private void loadAsync() {
        LoadDataTask task = new LoadDataTask(this, this.tag + "_init");
        TaskExecutor.execute(task);
    }

    public void setFileSelectController(FileSelectPanel controller) {
        this.controller = controller;
    }

    @Override
    public boolean isSelected(FileInfoBean bean) {
        // Without a controller nothing counts as selected.
        return this.controller != null && this.controller.containsFile(bean);
    }

    @Override
    public void onItemToggle(FileInfoBean bean) {
        if (bean == null) {
            return;
        }
        // When an item is added, the intent carries type 5 if the item has splits and its type id
        // otherwise; a removal sends the broadcast with no type extra.
        Intent intent = new Intent("action.update.select_status");
        if (this.controller.containsFile(bean)) {
            this.controller.removeFile(bean);
        } else {
            this.controller.addFile(bean);
            if (bean.hasSplits()) {
                intent.putExtra("type", 5);
            } else {
                intent.putExtra("type", bean.getTypeId());
            }
        }
        BroadcastHelper.sendBroadcast(intent);
    }

    public void refresh() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public abstract RecyclerView.Adapter createAdapter(List<FileInfoBean> list);

    private void initView(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(context)
                .inflate(LayoutRes.view_select, this, true);
        this.emptyView = rootView.findViewById(ViewIds.empty_view);
        this.recyclerView = rootView.findViewById(ViewIds.recycleview);
        this.loadingView = rootView.findViewById(ViewIds.loading);
        // context is assigned first because the createAdapter implementations pass it to their
        // adapters.
        this.adapter = createAdapter(items);
        recyclerView.setAdapter(adapter);

        if (shouldLoadData()) {
            this.loadAsync();
        }
        // setup runs last, so the recycler already has its adapter when subclasses configure it.
        setup();
    }

    class PostDataRunnable implements Runnable {

        private List<FileInfoBean> items;

        public PostDataRunnable(List<FileInfoBean> items) {
            this.items = items;
        }

        @Override
        public void run() {
            ShareLog.logDebug(tag, "postDataToUI");
            // If the page belongs to a finishing activity, the result is dropped and the spinner
            // is left as it is.
            if (context instanceof Activity &&
                    ((Activity) context).isFinishing()) {
                ShareLog.logDebug(tag, "postDataToUI activity not ava");
                return;
            }
            BaseSelectView.this.items.clear();
            BaseSelectView.this.items.addAll(items);
            adapter.notifyDataSetChanged();
            ShareLog.logDebug(tag, "postDataToUI notify: " + BaseSelectView.this.items.size());
            loadingView.setVisibility(GONE);
        }
    }
}
