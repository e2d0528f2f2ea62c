/*
 * Loads device images from MediaStore, newest modified first, and shows them in a three-column
 * selectable grid. loadData produces the FileInfoBean list. createAdapter wraps a given list in a
 * PicAdapter that reports selections back to this view. setup arranges the RecyclerView in three
 * columns with an empty view.
 */
package com.share.masterkey.android.select.picker;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.files.FileCategory;
import app.log.ShareLog;
import app.common.res.base.util.IoUtils;
import app.common.res.base.util.TextFormat;

import com.share.masterkey.android.select.model.FileInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoList extends BaseSelectView implements ItemViewHolder.SelectionListener {

    private PicAdapter photoAdapter;

    public PhotoList(Context context, int title) {
        super(context, title);
    }

    /**
     * The adapter keeps a reference to items. The listener is set here because PicAdapter copies
     * it into each holder when that holder is created.
     */
    @Override
    public RecyclerView.Adapter createAdapter(List<FileInfoBean> items) {
        photoAdapter = new PicAdapter(context, items);
        photoAdapter.setListener(this);
        return photoAdapter;
    }

    @Override
    public List<FileInfoBean> loadData() {
        // Column 0 is _data, the file path read below, and rows are ordered by date_modified,
        // newest first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        "_data", "_id"},
                null, null, "date_modified DESC");

        List<FileInfoBean> fileInfoBeans = new ArrayList<>();
        try {
            if (null != cursor) {
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop body
                // never runs and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String path = cursor.getString(0);
                    // The suffix test is case-sensitive, so a name ending in .JPG, or any other
                    // format such as .gif, is skipped.
                    if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg")) {
                        File file = new File(path);
                        // MediaStore rows can point to files that have been deleted, and those
                        // rows are dropped here.
                        if (file.exists()) {
                            FileInfoBean item = new FileInfoBean(FileCategory.PHOTO);
                            item.setPath(path);
                            item.setSizeText(TextFormat.formatSize(file.length()));
                            item.setName(TextFormat.getFileName(path));
                            // contains relies on FileInfoBean.equals, so a second row with the
                            // same path is not added again. The check scans the whole list for
                            // each row.
                            if (!fileInfoBeans.contains(item)) {
                                fileInfoBeans.add(item);
                            }
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            // Runs on both branches, including when the cursor is null or a row throws.
            IoUtils.closeQuietly(cursor);
        }
        ShareLog.logDebug(tag, "pic size =" + fileInfoBeans.size());
        return fileInfoBeans;
    }

    @Override
    protected void setup() {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setEmptyView(emptyView);
    }
}
