/*
 * Select page showing the APK list from AppStatManager in a four-column grid. It keeps the default
 * shouldLoadData, so the base class fetches that list through LoadDataTask, which calls loadData.
 */
package com.share.masterkey.android.select.picker;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.icon.AppStatManager;
import app.log.ShareLog;

import com.share.masterkey.android.select.model.FileInfoBean;

import java.util.List;

public class AppSelectView extends BaseSelectView{

    private AppListAdapter appAdapter;

    public AppSelectView(Context context, int titleId) {
        super(context, titleId);
    }

    @Override
    protected void setup() {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<FileInfoBean> items) {
        // Called from the base constructor, before this class's constructor body runs; the field
        // has no initializer, so the value set here is kept.
        appAdapter = new AppListAdapter(context, items);
        appAdapter.setListener(this);
        return appAdapter;
    }

    @Override
    public List<FileInfoBean> loadData() {
        List<FileInfoBean> items = AppStatManager.getApkList();
        ShareLog.logDebug(tag, "app list size =" + items.size());
        return items;
    }
}
