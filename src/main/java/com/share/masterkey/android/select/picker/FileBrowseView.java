/*
 * Folder browser page. It skips the base class's async load: setup lists external storage at once.
 * Each navigateTo replaces the adapter's items with the filtered, sorted contents of the new
 * folder and rebuilds the breadcrumb bar. Tapping a folder navigates into it, tapping a file
 * toggles its selection through the base class, and tapping a crumb navigates back up.
 */
package com.share.masterkey.android.select.picker;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.res.drawable.ViewIds;
import app.files.FileCategory;
import app.files.FileUtils;
import app.core.files.filter.CompositeFileFilter;
import app.core.files.filter.SelectFileFilter;

import com.share.masterkey.android.select.model.FileInfoBean;
import com.share.masterkey.android.select.pathNav.MaterialBreadcrumbsNavigation;
import com.share.masterkey.android.select.pathNav.PathItem;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class FileBrowseView extends BaseSelectView {
    /**
     * Absolute folder currently shown; set by navigateTo and read by the listing and the
     * breadcrumbs.
     */
    private String currentPath;
    private FileListAdapter fileAdapter;
    private CompositeFileFilter fileFilter;
    private MaterialBreadcrumbsNavigation breadcrumbs;


    public FileBrowseView(Context context, int titleId) {
        super(context, titleId);
    }

    @Override
    protected boolean shouldLoadData() {
        return false;
    }

    @Override
    protected void setup() {
        recyclerView.addItemDecoration(new DividerDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setEmptyView(emptyView);
        // The storage root is the start folder and also the prefix that updateBreadcrumbs
        // collapses into one crumb.
        currentPath = Environment.getExternalStorageDirectory().getPath();
        List<FileFilter> fileFilters = new ArrayList<>();
        fileFilters.add(new SelectFileFilter());
        fileFilter = new CompositeFileFilter(fileFilters);
        loadingView.setVisibility(View.GONE);

        rootView.findViewById(ViewIds.layout_file_select_page_nav)
                .setVisibility(View.VISIBLE);

        breadcrumbs = rootView.findViewById(ViewIds.current_path_view_breadcrumb);
        breadcrumbs.setBreadcrumbClickListener(new BreadcrumbClickListener(this));
        // Runs after createAdapter, so fileAdapter is set and the first folder is listed now.
        navigateTo(currentPath);
    }

    @Override
    public void onItemToggle(FileInfoBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getPath())) {
            return;
        }
        File file = new File(bean.getPath());
        if (file.isDirectory()) {
            navigateTo(file.getPath());
        } else {
            super.onItemToggle(bean);
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<FileInfoBean> items) {
        fileAdapter = new FileListAdapter(context, items);
        fileAdapter.setListener(this);
        return fileAdapter;
    }

    public void navigateTo(String path) {
        this.currentPath = path;
        // Replacing the items in place also refills the base class's list, which the adapter
        // shares.
        if (fileAdapter != null) {
            fileAdapter.replaceItems(getFileByPath());
        }
        updateBreadcrumbs();
    }

    private void updateBreadcrumbs() {
        breadcrumbs.setVisibility(View.VISIBLE);
        breadcrumbs.clearItems();
        String path = this.currentPath;
        String storagePath = Environment.getExternalStorageDirectory().getPath();
        String pathPrefix = "";

        // Example with storage at /storage/emulated/0 and path /storage/emulated/0/DCIM/Camera:
        // the prefix becomes /storage/emulated/0/, an SdCard crumb is added, and path is cut to
        // DCIM/Camera.
        if (path.startsWith(storagePath)) {
            pathPrefix = storagePath + "/";
            PathItem sdCardPathItem = new PathItem("SdCard", storagePath);
            sdCardPathItem.setLabel(storagePath);
            breadcrumbs.addItem(sdCardPathItem);
            //去除sd卡路径便于处理
            if (path.length() > storagePath.length()) {
                // The extra +1 drops the slash after the storage root; when path equals the root,
                // it becomes empty instead.
                path = path.substring(storagePath.length() + 1);
            } else {
                path = path.substring(storagePath.length());
            }
        }

        int lastSlash = 0;
        // Each pass adds one crumb per slash-terminated segment. For DCIM/Camera, the first pass
        // finds the slash at 4 and adds DCIM labelled /storage/emulated/0/DCIM; the next search
        // finds no slash and breaks.
        while (lastSlash != -1 && !path.equals("/")) {
            int slash = path.indexOf("/", lastSlash);

            String name;
            if (slash == -1) {//已经到文件夹尽头
                break;
            } else {
                name = path.substring(lastSlash, slash);
                if (name.isEmpty()) {
                    // In a path outside storage, a leading slash gives an empty first segment,
                    // which is shown as a crumb named /.
                    name = "/";
                }
                PathItem child = new PathItem(name, pathPrefix + path.substring(0, slash));
                child.setLabel(pathPrefix + path.substring(0, slash));
                breadcrumbs.addItem(child);
            }
            lastSlash = slash + 1;
        }
        // Last segment. When the path is the root, it is empty and the root crumb is the last one.
        String name = path.substring(lastSlash);
        // For DCIM/Camera this is Camera, labelled with the full /storage/emulated/0/DCIM/Camera.
        if (!name.isEmpty()) {
            PathItem child = new PathItem(name, pathPrefix + path);
            child.setLabel(pathPrefix + path);
            breadcrumbs.addItem(child);
        }
    }

    private List<FileInfoBean> getFileByPath() {
        // A null result from the listing gives an empty list rather than an error.
        List<File> fileList = FileUtils.listSortedFiles(currentPath, fileFilter);
        List<FileInfoBean> list = new ArrayList<>();
        if (fileList != null) {
            for (File file : fileList) {
                list.add(FileInfoBean.fromFile(file, FileCategory.FILE));
            }
        }
        return list;
    }


}
