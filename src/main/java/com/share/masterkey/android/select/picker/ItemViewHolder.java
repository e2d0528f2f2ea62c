/*
 * Shared row holder for the app and music lists. Adapters first map role codes to view ids with
 * bindViews. bind then fills whichever of those views exist from a FileInfoBean and installs an
 * ItemClickListener. Selection state is read from the listener, which the adapters set to the
 * owning select view, and icons can be loaded later through loadIcon.
 */
package com.share.masterkey.android.select.picker;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.masterkey.android.select.model.FileInfoBean;

import java.io.File;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    ImageView iconView;
    private TextView nameView;
    private TextView sizeView;
    SelectionListener listener;
    ImageView checkView;
    private TextView durationView;
    private TextView artistView;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Role codes used only as keys in bindViews; their values carry no other meaning.
     */
    public static final int TYPE_CHECK_BOX = 2;
    public static final int TYPE_NAME = 3;
    public static final int TYPE_SIZE = 4;
    public static final int TYPE_ARTIST = 5;
    public static final int TYPE_DURATION = 6;
    public static final int TYPE_ICON = 1;

    public void bindViews(int[] type, int[] ids) {
        // The arrays are paired by index, so mismatched or missing ones bind nothing.
        if (type == null || ids == null || type.length != ids.length) {
            return;
        }

        for (int i = 0; i < type.length; i++) {
            View view = null;
            // A zero id or an id absent from this row is skipped, and a type code with no case is
            // ignored, so unbound roles stay null.
            if (ids[i] == 0 ||
                    (view = itemView.findViewById(ids[i])) == null) {
                continue;
            }
            switch (type[i]) {
                case TYPE_ARTIST:
                    artistView = (TextView) view;
                    break;
                case TYPE_ICON:
                    iconView = (ImageView) view;
                    break;
                case TYPE_CHECK_BOX:
                    checkView = (ImageView) view;
                    break;
                case TYPE_DURATION:
                    durationView = (TextView) view;
                    break;
                case TYPE_SIZE:
                    sizeView = (TextView) view;
                    break;
                case TYPE_NAME:
                    nameView = (TextView) view;
                    break;
            }
        }
    }

    public void bind(FileInfoBean item) {
        // Each view is optional; a list that never bound a role, such as duration, leaves that
        // view untouched.
        if (checkView != null && listener != null) {
            checkView.setSelected(listener.isSelected(item));
        }
        if (nameView != null) {
            nameView.setText(item.getName());
        }
        if (artistView != null) {
            artistView.setText(item.getSubtitle());
        }
        if (sizeView != null) {
            sizeView.setText(item.getSizeText());
        }
        if (durationView != null) {
            // Duration is in milliseconds; 185000 becomes 185 seconds, shown as 03:05.
            durationView.setText(DateUtils.formatElapsedTime(item.getDuration() / 1000L));
        }
        itemView.setOnClickListener(new ItemClickListener(this, item));
    }

    public void loadIcon(String path) {
        if (!TextUtils.isEmpty(path) && iconView != null) {
            File file = new File(path);
            String uri = Uri.fromFile(file).toString();
            // Posting to the icon view defers the load to its message queue; LoadIconRunnable
            // reads the view's measured size when it runs.
            this.iconView.post(new LoadIconRunnable(this, uri));
        }
    }

    public ImageView getIconView() {
        return iconView;
    }

    public interface SelectionListener {
        boolean isSelected(FileInfoBean item);

        void onItemToggle(FileInfoBean item);
    }
}
