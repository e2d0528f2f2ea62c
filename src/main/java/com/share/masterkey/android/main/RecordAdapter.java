/*
 * RecyclerView adapter over a list of MessageRecord that binds each row's name, formatted length
 * and an icon loaded from the file path. Rows report taps and long presses by adapter position to
 * listeners set after construction. setRecords swaps the whole list and redraws every row.
 */
package com.share.masterkey.android.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.res.base.util.TextFormat;
import app.core.files.image.IconLoader;
import app.res.LayoutRes;
import app.res.drawable.ViewIds;

import com.share.masterkey.android.transfer.MessageRecord;

import java.util.List;

/**
 * The home screen's history list: one row per sent or received record (icon, name, size).
 */
class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordHolder> {
    private final Context context;
    /**
     * Not final because setRecords replaces it. The adapter keeps the caller's reference, so a
     * caller must not change that list without notifying the adapter.
     */
    private List<MessageRecord> records;
    private final IconLoader loader;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    RecordAdapter(Context context, List<MessageRecord> records, IconLoader loader) {
        this.context = context;
        this.records = records;
        this.loader = loader;
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    void setRecords(List<MessageRecord> records) {
        this.records = records;
        // notifyDataSetChanged rebinds every row, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    MessageRecord getItem(int position) {
        // There is no bounds check, so a position outside the list throws
        // IndexOutOfBoundsException. The holders pass only positions taken from
        // getAdapterPosition.
        return records.get(position);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // the layout params.
        return new RecordHolder(LayoutInflater.from(context).inflate(LayoutRes.home_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        MessageRecord record = records.get(position);
        holder.name.setText(record.getName());
        holder.size.setText(TextFormat.formatSize(record.getLength()));
        loader.load(record.getFilePath(), holder.icon);
    }

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    class RecordHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final ImageView icon;
        final TextView name;
        final TextView size;

        RecordHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewIds.file_icon);
            name = itemView.findViewById(ViewIds.file_name);
            size = itemView.findViewById(ViewIds.file_size);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is NO_POSITION while a row is being removed or a data change
            // awaits layout, for example a tap right after setRecords. Such taps are dropped
            // instead of reaching getItem.
            if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (longClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                longClickListener.onItemLongClick(view, getAdapterPosition());
            }
            // Returns true even with no listener, so the long press is consumed and no plain click
            // follows it.
            return true;
        }
    }
}
