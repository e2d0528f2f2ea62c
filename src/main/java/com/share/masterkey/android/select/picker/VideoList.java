/*
 * Loads videos from MediaStore, newest modified first, and shows them as a one-column list with
 * dividers. For each video row, loadData runs a second query for its thumbnail, then builds a
 * FileInfoBean with path, size, name, duration and thumbnail path. createAdapter wraps the list in
 * a VideoAdapter with this view as the selection listener. setup sets the empty view, the divider
 * and the layout.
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

public class VideoList extends BaseSelectView {

    private VideoAdapter videoAdapter;

    public VideoList(Context context, int title) {
        super(context, title);
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<FileInfoBean> items) {
        videoAdapter = new VideoAdapter(context, items);
        videoAdapter.setListener(this);
        return videoAdapter;
    }

    @Override
    public List<FileInfoBean> loadData() {
        // Requests path, id and duration. The id keys the thumbnail lookup below, and duration is
        // read by column name.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", MediaStore.Video.Media._ID, MediaStore.Video.VideoColumns.DURATION
                },
                null, null, "date_modified DESC");
        List<FileInfoBean> fileInfoBeans = new ArrayList<>();
        try {
            if (null != cursor) {
                // An empty cursor is already after its last row after moveToFirst, so an empty
                // list comes back.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String path = cursor.getString(0);
                    // Duration is copied exactly as MediaStore reports it, with no unit conversion
                    // here.
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                    String id = String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns
                            ._ID)));

                    // Runs one extra query per video, matching Thumbnails.VIDEO_ID to this row's
                    // id, so the cost grows with the number of videos.
                    Cursor thumbnailCursor = context.getContentResolver().query(
                            MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                            new String[]{"_data", MediaStore.Video.Thumbnails
                                    .VIDEO_ID}, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{id}, null);
                    // Stays empty when no thumbnail row exists, and VideoAdapter later loads that
                    // empty string as the icon.
                    String thumbnailPath = "";
                    // Whenever a thumbnail cursor was returned, one of the two branches closes it,
                    // whether or not it held a row.
                    if (null != thumbnailCursor && thumbnailCursor.moveToFirst()) {
                        int index = thumbnailCursor.getColumnIndexOrThrow("_data");
                        thumbnailPath = thumbnailCursor.getString(index);
                        if (!thumbnailCursor.isClosed()) {
                            thumbnailCursor.close();
                        }
                    } else if (null != thumbnailCursor) {
                        thumbnailCursor.close();
                    }
                    ShareLog.logDebug(tag, "after query:" + path);
                    File file = new File(path);
                    // Rows whose file no longer exists on disk are skipped, after their thumbnail
                    // has already been queried.
                    if (file.exists()) {
                        FileInfoBean item = new FileInfoBean(FileCategory.VIDEO);
                        item.setDuration(duration);
                        item.setThumbnailPath(thumbnailPath);
                        item.setPath(path);
                        item.setSizeText(TextFormat.formatSize(file.length()));
                        item.setName(TextFormat.getFileName(path));
                        // Duplicates by path are dropped through FileInfoBean.equals, with a full
                        // list scan for each row.
                        if (!fileInfoBeans.contains(item)) {
                            fileInfoBeans.add(item);
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        ShareLog.logDebug(tag, "video size =" + fileInfoBeans.size());
        return fileInfoBeans;

    }

    @Override
    protected void setup() {
        recyclerView.setEmptyView(emptyView);
        recyclerView.addItemDecoration(new DividerDecoration());
        // A one-column grid lays out one row per line, which suits the row dividers added above.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
    }

}
