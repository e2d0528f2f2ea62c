/*
 * Expandable list of the chosen files, with its own close and send buttons, shown over the
 * file-select panel. It doesn't own the selection: loadFiles stores the panel's list instance, and
 * the RecyclerView adapter reads it directly. So every redraw goes through updateSendButton, which
 * rebinds the rows and recomputes the send label. The owner reacts to layout events through
 * FileActionListener. loadFiles must be called before show or updateSendButton, because the
 * adapter and the list are null until then.
 */
package com.share.masterkey.android.select;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.FrameworkAnimRes;
import app.res.LayoutRes;
import app.res.drawable.StringResources;
import app.res.drawable.ViewIds;
import app.files.FileTypes;
import lib.share.stats.StatsReporter;
import com.share.masterkey.android.select.model.FileInfoBean;
import com.share.masterkey.android.select.picker.DividerDecoration;

import java.io.File;
import java.util.ArrayList;

public class SelectedFileLayout extends LinearLayout {
    /**
     * Holds the owner's callbacks. It is null until setActionListener is called.
     */
    FileActionListener actionListener;
    private FileAdapter adapter;
    private View closeButton;
    private TextView sendButton;
    /**
     * Same instance as the panel's selection, not a copy, so changes made by the panel show up
     * here after a redraw.
     */
    ArrayList<FileInfoBean> selectedFiles;

    public interface FileActionListener {
        void onClose();

        void onDelete(FileInfoBean fileBean);
    }

    /**
     * Notifies the adapter first so the rows match the list, then sets the label. Zero files
     * disables send. For example, 4 files formats 4 into the tip and enables the button.
     */
    public void updateSendButton() {
        this.adapter.notifyDataSetChanged();
        int size = this.selectedFiles.size();
        if (size <= 0) {
            this.sendButton.setText(getContext().getString(StringResources.new_send_btn_tip2));
            this.sendButton.setEnabled(false);
            return;
        }
        this.sendButton.setText(String.format(getContext().getString(StringResources.new_send_btn_tip), size));
        this.sendButton.setEnabled(true);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true puts the layout's children directly inside this
        // vertical LinearLayout.
        LayoutInflater.from(context).inflate(LayoutRes.more_file_layout, this, true);
        this.sendButton = findViewById(ViewIds.more_send);
        this.closeButton = findViewById(ViewIds.more_close);
        this.closeButton.setOnClickListener(new HideLayoutClickListener(this));
        this.sendButton.setOnClickListener(new DismissClickListener(this));
    }

    /**
     * Every constructor calls initViews, so the buttons are found whether the view is built in
     * code or inflated from XML.
     */
    public SelectedFileLayout(Context context) {
        super(context);
        initViews(context);
    }

    public SelectedFileLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public SelectedFileLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }

    public SelectedFileLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Reports "hw_select_file_chosen" on every show and rebinds the rows, since the list may have
     * changed while the layout was hidden.
     */
    public void show() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), FrameworkAnimRes.new_trans));
        setVisibility(VISIBLE);
        StatsReporter.report("hw_select_file_chosen");
        updateSendButton();
    }

    /**
     * Only the animation and visibility change. No stats event is reported and no callback is
     * made.
     */
    public void hide() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), FrameworkAnimRes.new_trans_exit));
        setVisibility(GONE);
    }

    public void setActionListener(FileActionListener fileActionListener) {
        this.actionListener = fileActionListener;
    }

    /**
     * Each call builds a new adapter and adds one more DividerDecoration to the same RecyclerView.
     */
    public void loadFiles(ArrayList<FileInfoBean> files) {
        this.selectedFiles = files;
        RecyclerView recyclerView = findViewById(ViewIds.more_list);
        this.adapter = new FileAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(this.adapter);
        recyclerView.addItemDecoration(new DividerDecoration());
    }

    /**
     * Keeps no copy of the data and reads the outer selectedFiles on every call.
     */
    class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {
        final SelectedFileLayout outer = SelectedFileLayout.this;

        public class FileViewHolder extends RecyclerView.ViewHolder {
            public View deleteButton;
            public ImageView iconView;
            public TextView nameView;
            public TextView sizeView;

            FileViewHolder(View view) {
                super(view);
                this.nameView = view.findViewById(ViewIds.more_name);
                this.sizeView = view.findViewById(ViewIds.more_size);
                this.iconView = view.findViewById(ViewIds.more_icon);
                this.deleteButton = view.findViewById(ViewIds.more_delete);
            }
        }

        private FileAdapter() {
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Rows are inflated with attachToRoot false, since RecyclerView attaches them itself.
            return new FileViewHolder(LayoutInflater.from(SelectedFileLayout.this.getContext()).inflate(LayoutRes.new_more_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(FileViewHolder fileViewHolder, int position) {
            // position indexes the shared list directly, so the list must not shrink without a
            // following notifyDataSetChanged.
            FileInfoBean fileInfoBean = SelectedFileLayout.this.selectedFiles.get(position);
            fileViewHolder.nameView.setText(fileInfoBean.getName());
            fileViewHolder.sizeView.setText(fileInfoBean.getSizeText());
            // The icon comes from the file type that FileTypes resolves for the file at this path.
            fileViewHolder.iconView.setImageResource(FileTypes.getFileType(new File(fileInfoBean.getPath())).getIconResId());
            // A fresh listener on each bind captures this row's bean, so a recycled row acts on
            // the file it currently shows.
            fileViewHolder.deleteButton.setOnClickListener(new DeleteFileClickListener(this, fileInfoBean));
        }

        @Override
        public int getItemCount() {
            return SelectedFileLayout.this.selectedFiles.size();
        }
    }
}
