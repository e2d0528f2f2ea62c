/*
 * Runs the file-picking panel. init wires the root view, five picker tabs in a ViewPager, the
 * send, close and more buttons, and the selected-files layout, then registers a receiver for
 * selection-status broadcasts. The selectedFiles list is the one record of what is chosen, and the
 * selected-files layout reads the same list instance. Each tab gets this panel as its controller.
 * Sending, from the send button or the layout's onClose, schedules a hide, reports a stats summary
 * and notifies the HideCallback. init must run before show, hide or any refresh, and release
 * undoes its receiver registration.
 */
package com.share.masterkey.android.select;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.res.FrameworkAnimRes;
import app.res.drawable.StringResources;
import app.res.drawable.ViewIds;
import app.util2.BroadcastHelper;
import app.util2.TaskExecutor;
import app.log.ShareLog;
import lib.share.stats.StatsReporter;
import com.share.masterkey.android.select.model.FileInfoBean;
import com.share.masterkey.android.select.picker.AppSelectView;
import com.share.masterkey.android.select.picker.BaseSelectView;
import com.share.masterkey.android.select.picker.FileBrowseView;
import com.share.masterkey.android.select.picker.MusicSelectView;
import com.share.masterkey.android.select.picker.PhotoList;
import com.share.masterkey.android.select.picker.VideoList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileSelectPanel {
    private View animView;
    private TextView sendButton;
    private View rootView;
    /**
     * Set in init. MoreClickListener shows it, and hide hides it together with the panel.
     */
    SelectedFileLayout fileLayout;
    /**
     * Used only for the "state" stats value here and in StatusReceiver, where true gives "1".
     */
    boolean isActive;
    private Animation slideInAnimation;
    /**
     * Used only for the "role" stats value. It starts as sender until setSender changes it.
     */
    boolean isSender = true;
    /**
     * init hands this same instance to SelectedFileLayout.loadFiles, so the field must not be
     * reassigned, or the layout would keep showing the old list.
     */
    private ArrayList<FileInfoBean> selectedFiles = new ArrayList<>();
    private HideCallback callback;
    private FileBrowseView fileTab;
    private AppSelectView appTab;
    private VideoList videoTab;
    private PhotoList pictureTab;
    private MusicSelectView musicTab;
    /**
     * Created with the panel but registered only in init and unregistered only in release.
     */
    private BroadcastReceiver statusReceiver = new StatusReceiver(this);

    private void initTabs(Context context) {
        ArrayList<BaseSelectView> pageViews = new ArrayList<>();
        this.fileTab = new FileBrowseView(context, StringResources.file);
        this.videoTab = new VideoList(context, StringResources.video);
        this.appTab = new AppSelectView(context, StringResources.app);
        this.pictureTab = new PhotoList(context, StringResources.picture);
        this.musicTab = new MusicSelectView(context, StringResources.type_music);
        this.fileTab.setFileSelectController(this);
        this.videoTab.setFileSelectController(this);
        this.appTab.setFileSelectController(this);
        this.pictureTab.setFileSelectController(this);
        this.musicTab.setFileSelectController(this);
        pageViews.add(this.fileTab);
        pageViews.add(this.videoTab);
        pageViews.add(this.appTab);
        pageViews.add(this.pictureTab);
        pageViews.add(this.musicTab);
        SelectPagerAdapter selectPagerAdapter = new SelectPagerAdapter(pageViews);
        ViewPager viewPager = this.rootView.findViewById(ViewIds.activity_file_viewpager);
        // With five pages, a limit of 5 keeps every page alive instead of rebuilding pages on
        // swipes.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(selectPagerAdapter);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        ((TabLayout) this.rootView.findViewById(ViewIds.activity_file_tabLayout)).setupWithViewPager(viewPager, false);
        // Opens on index 2, which is appTab given the add order file, video, app, picture, music.
        viewPager.setCurrentItem(2);
    }

    /**
     * Redraws every tab after the shared list changes somewhere other than a tab, such as a delete
     * in SelectedFileLayout or clearSelection.
     */
    final void refreshTabs() {
        this.fileTab.refresh();
        this.appTab.refresh();
        this.videoTab.refresh();
        this.pictureTab.refresh();
        this.musicTab.refresh();
    }

    // Reports a summary of the selected files to the stats service
    private void reportSend() {
        JSONObject summary = new JSONObject();
        // Any failure while building or sending the report is swallowed, so stats problems never
        // block a send.
        try {
            if (this.isActive) {
                summary.put("state", "1");
            } else {
                summary.put("state", "0");
            }
            if (this.isSender) {
                summary.put("role", "sender");
            } else {
                summary.put("role", "receiver");
            }
            // "sum" is the file count and "size" the byte total, both as strings. For example,
            // files of 100 and 250 bytes give sum "2" and size "350".
            summary.put("sum", String.valueOf(this.selectedFiles.size()));
            JSONArray items = new JSONArray();
            long totalSize = 0;
            for (FileInfoBean fileInfoBean : this.selectedFiles) {
                // File.length() gives 0 for a path that doesn't exist, so such files add nothing
                // to the total.
                File file = new File(fileInfoBean.getPath());
                totalSize += file.length();
                JSONObject item = new JSONObject();
                // A file with splits is reported as type "5" instead of its own type id.
                if (fileInfoBean.hasSplits()) {
                    item.put("type", "5");
                } else {
                    item.put("type", fileInfoBean.getTypeId());
                }
                item.put("size", String.valueOf(file.length()));
                items.put(item);
            }
            summary.put("size", String.valueOf(totalSize));
            summary.put("items", items);
            StatsReporter.report("hw_select_file_send", summary.toString());
        } catch (Throwable unused) {
        }
    }

    final void finishSend() {
        // Hide the panel one second later
        TaskExecutor.postDelayed(new HideViewRunnable(this), 1000);
        // The report runs after the hide is scheduled but before the callback, so it reflects the
        // list as it was at send time.
        reportSend();
        if (this.callback != null) {
            this.callback.onHide();
        }
    }

    /**
     * With an empty selection, both the send and more buttons are disabled. Otherwise the count
     * fills the label's format argument, so 3 files gives the tip text formatted with 3.
     */
    final void updateSendButton() {
        if (this.selectedFiles.isEmpty()) {
            this.sendButton.setText(StringResources.new_send_btn_tip2);
            this.sendButton.setEnabled(false);
            this.rootView.findViewById(ViewIds.more).setEnabled(false);
            return;
        }
        this.sendButton.setText(String.format(this.sendButton.getResources().getString(StringResources.new_send_btn_tip), this.selectedFiles.size()));
        this.sendButton.setEnabled(true);
        this.rootView.findViewById(ViewIds.more).setEnabled(true);
    }

    public void setActive(boolean active) {
        this.isActive = active;
    }

    public void setSender(boolean sender) {
        this.isSender = sender;
    }

    /**
     * Hides the selected-files layout at the same time, without playing that layout's own exit
     * animation.
     */
    public void hide() {
        this.rootView.startAnimation(AnimationUtils.loadAnimation(this.rootView.getContext(), FrameworkAnimRes.new_trans_exit));
        this.rootView.setVisibility(View.GONE);
        this.fileLayout.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return this.rootView.getVisibility() == View.VISIBLE;
    }

    public void release() {
        ShareLog.logDebug("FileSelect", "release");
        BroadcastHelper.unregisterReceiver(this.statusReceiver);
    }

    /**
     * Refreshes the send button before showing, because the selection may have changed while the
     * panel was hidden, then reports role and state.
     */
    public void show() {
        this.animView.startAnimation(this.slideInAnimation);
        this.rootView.setVisibility(View.VISIBLE);
        updateSendButton();
        HashMap<String, String> params = new HashMap<>();
        if (this.isSender) {
            params.put("role", "sender");
        } else {
            params.put("role", "receiver");
        }
        if (this.isActive) {
            params.put("state", "1");
        } else {
            params.put("state", "0");
        }
        StatsReporter.report("hw_select_file_sh", params);
    }

    public void setCallback(HideCallback hideCallback) {
        this.callback = hideCallback;
    }

    /**
     * Order matters here. rootView must be set before initTabs looks up the pager, and loadFiles
     * must run before the layout can draw rows or count files.
     */
    public void init(Context context, View view, SelectedFileLayout selectedFileLayout) {
        this.rootView = view;
        this.fileLayout = selectedFileLayout;
        this.animView = this.rootView.findViewById(ViewIds.anim_view);
        this.slideInAnimation = AnimationUtils.loadAnimation(context, FrameworkAnimRes.new_trans);
        this.sendButton = this.rootView.findViewById(ViewIds.send);
        this.sendButton.setOnClickListener(new SendClickListener(this));
        this.rootView.findViewById(ViewIds.close).setOnClickListener(new CloseClickListener(this));
        this.rootView.findViewById(ViewIds.more).setOnClickListener(new MoreClickListener(this));
        initTabs(context);
        updateSendButton();
        // Passes the same list instance, so the panel and the layout share one selection.
        selectedFileLayout.loadFiles(this.selectedFiles);
        this.fileLayout.setActionListener(new SelectedFileActionListener(this));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.update.select_status");
        BroadcastHelper.registerReceiver(this.statusReceiver, intentFilter);
    }

    /**
     * Returns false for null. Matching uses FileInfoBean.equals through ArrayList.contains.
     */
    public boolean containsFile(FileInfoBean fileInfoBean) {
        return fileInfoBean != null && this.selectedFiles.contains(fileInfoBean);
    }

    /**
     * Returns a copy, so callers can't change the selection through it.
     */
    public ArrayList<FileInfoBean> getSelectedFiles() {
        return new ArrayList<>(this.selectedFiles);
    }

    /**
     * Only edits the list. The tabs, the send button and the layout are not refreshed here.
     */
    public void removeFile(FileInfoBean fileInfoBean) {
        this.selectedFiles.remove(fileInfoBean);
    }

    /**
     * Refreshes the tabs but not the send button or the selected-files layout.
     */
    public void clearSelection() {
        this.selectedFiles.clear();
        refreshTabs();
    }

    /**
     * There is no duplicate check, so adding the same bean twice stores it twice and counts it
     * twice in the send label.
     */
    public void addFile(FileInfoBean fileInfoBean) {
        this.selectedFiles.add(fileInfoBean);
    }

    public interface HideCallback {
        void onHide();
    }
}
