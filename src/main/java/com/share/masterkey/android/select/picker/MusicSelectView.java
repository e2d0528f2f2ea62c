/*
 * Music page. Its loadData, run through the base class's LoadDataTask, queries external audio from
 * MediaStore newest first, keeps the rows whose file still exists and turns each into a music
 * FileInfoBean. The results show in a one-column grid with dividers and an empty view.
 */
package com.share.masterkey.android.select.picker;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.common.res.base.util.IoUtils;
import app.common.res.base.util.TextFormat;
import app.files.FileCategory;

import com.share.masterkey.android.select.model.FileInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicSelectView extends BaseSelectView {

    private MusicListAdapter musicAdapter;

    public MusicSelectView(Context context, int titleId) {
        super(context, titleId);
    }

    @Override
    protected void setup() {
        recyclerView.addItemDecoration(new DividerDecoration());
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<FileInfoBean> items) {
        musicAdapter = new MusicListAdapter(context, items);
        musicAdapter.setListener(this);
        return musicAdapter;
    }

    @Override
    public List<FileInfoBean> loadData() {
        // The projection order fixes the indexes read below: 0 is DATA, the file path, and 2 is
        // ARTIST.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, BaseColumns._ID, MediaStore.Audio.Media.ARTIST}
                , null, null, "date_modified DESC");
        List<FileInfoBean> list = new ArrayList<>();
        try {
            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop does
                // not run.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String path = cursor.getString(0);
                    File file = new File(path);
                    // Rows whose file no longer exists on disk are skipped.
                    if (file.exists()) {
                        FileInfoBean item = new FileInfoBean(FileCategory.MUSIC);
                        item.setPath(path);
                        item.setSizeText(TextFormat.formatSize(file.length()));
                        item.setName(TextFormat.getFileName(path));
                        item.setSubtitle(cursor.getString(2));
                        // Duplicate detection relies on FileInfoBean.equals, and each check scans
                        // the whole list.
                        if (!list.contains(item))
                            list.add(item);
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            // Runs whether or not the cursor was null, and when a row throws.
            IoUtils.closeQuietly(cursor);
        }
        // Returns an empty list when the query gives no cursor.
        return list;
    }

}
