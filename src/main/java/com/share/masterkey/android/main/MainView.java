/*
 * Drives the home screen: the constructor registers a broadcast receiver for three record and data
 * actions, binds the views and two record lists, sets up the optional invite entry, shows saved
 * traffic, then starts the storage permission flow. The received and sent tabs each own a
 * RecordAdapter; both lists share one empty view, so switchTab sets its visibility for whichever
 * tab is current. Three PermissionHelpers with request codes 2001 to 2003 get their results
 * through onRequestPermissionsResult. onResume may fetch or show a guide animation. onDestroy must
 * be called to unregister the receiver and release the file panel.
 */
package com.share.masterkey.android.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.share.config.GuideConfig;
import com.share.config.InviteConfig;
import com.share.masterkey.android.permission.PermissionHelper;
import com.share.masterkey.android.select.FileSelectPanel;
import com.share.masterkey.android.transfer.DownloadManager;
import com.share.masterkey.android.transfer.MessageRecord;
import com.share.masterkey.android.ui.view.DeleteDialog;
import com.share.masterkey.android.ui.view.EmptyRecyclerView;
import com.share.masterkey.android.ui.view.GifPlayerView;
import com.share.masterkey.android.ui.view.TitleBar;

import core.storage.prefs.Preferences;
import app.core.base.config.ConfigManager;
import app.res.DrawableRes;
import app.res.drawable.StringResources;
import app.res.drawable.ViewIds;
import app.icon.AppStatManager;
import core.share.base.app.tools.RecordStore;
import core.share.base.app.tools.SavedTrafficUtils;
import app.common.res.base.util.TextFormat;
import app.util2.BroadcastHelper;
import app.core.files.image.IconLoader;
import app.files.FileUtils;
import lib.share.stats.StatsReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainView {
	Context context;
	private View rootView;
	RecordAdapter receivedAdapter;
	RecordAdapter sentAdapter;
	private CustomTabView sendTab;
	private CustomTabView receiveTab;
	View emptyView;
	private View sendAndReceiveLayout;
	View sendButton, receiveButton;
	private View noCellularLayout, sizeTipLayout;
	private TextView totalTitle;
	/**
	 * Starts true, so initViews opens on the received tab; switchTab keeps it in step with the
	 * selected tab.
	 */
	boolean isReceiveMode = true;
	private EmptyRecyclerView sentList;
	private EmptyRecyclerView receivedList;
	private List<MessageRecord> sentRecords = new ArrayList<>();
	private List<MessageRecord> receivedRecords = new ArrayList<>();
	/**
	 * Set by onResume and cleared by onPause.
	 */
	boolean resumed = false;
	DeleteDialog deleteDialog;
	/**
	 * Cleared when switching to the received tab; the sent branch leaves it unchanged.
	 */
	boolean needsRefresh;
	/**
	 * onResume calls loadGuideGif only while this is false.
	 */
	boolean guideShown = false;
	private PermissionHelper moreFilePermission;
	private PermissionHelper addFilePermission;
	PermissionHelper historyPermission;
	FileSelectPanel fileSelectPanel;
	private BroadcastReceiver fileChangeReceiver;

	public MainView(Context context, View rootView, Intent startIntent) {
		fileChangeReceiver = new HomeBroadcastReceiver(this);
		StatsReporter.onEvent("hw_home_visit");
		this.context = context;
		this.rootView = rootView;
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_record_changed");
		filter.addAction("action_data_changed");
		filter.addAction("action_require_wait_file_list");
		// The receiver holds a reference to this view and stays registered until onDestroy
		// unregisters it.
		BroadcastHelper.registerReceiver(fileChangeReceiver, filter);
		// Must come before refreshStorageInfo, which uses noCellularLayout, sizeTipLayout and
		// totalTitle assigned in initViews.
		initViews(startIntent);
		initInviteEntry();
		refreshStorageInfo();
		// Runs last because it immediately requests storage access for the history helper.
		initPermissions();
	}

	/**
	 * Does nothing unless an InviteConfig exists and is enabled; otherwise the stub stays
	 * uninflated and the layout is untouched.
	 */
	private void initInviteEntry() {
		InviteConfig inviteConfig =
				ConfigManager.getInstance(context).getConfig(InviteConfig.class);
		if (inviteConfig != null && inviteConfig.isEnabled()) {
			((ViewStub)rootView.findViewById(ViewIds.viewStub_home_invite)).inflate();
			TextView inviteTextView = rootView.findViewById(ViewIds.tv_home_invite_entrance);

			inviteTextView.setText(context.getString(StringResources.home_invite_text, AppStatManager.getAppLabel(context.getApplicationInfo())));
			View mainContainer = rootView.findViewById(ViewIds.layout_home_main_container);
			mainContainer.setBackgroundResource(DrawableRes.bottom_round_corner_bg);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainContainer.getLayoutParams();
			params.addRule(RelativeLayout.ABOVE, ViewIds.layout_home_invite);
			View mainContainerParent = (View) mainContainer.getParent();
			// Light grey behind the container: 0xf4 is 244 for each of red, green and blue.
			int color = Color.rgb(0xf4, 0xf4 ,0xf4);
			mainContainerParent.setBackgroundColor(color);

			rootView.findViewById(ViewIds.layout_home_invite).setOnClickListener(new InviteClickListener(this));
		}
	}

	/**
	 * Creates the panel once on first call; later calls reuse the same instance, which onDestroy
	 * releases.
	 */
	final void initFileSelectPanel() {
		if(fileSelectPanel == null) {
			fileSelectPanel = new FileSelectPanel();
			fileSelectPanel.init(context, rootView.findViewById(ViewIds.dialog), rootView.findViewById(ViewIds.more_file_layout_main));
			fileSelectPanel.setCallback(new SelectPanelCallback(this));
		}
	}

	/**
	 * Each helper gets its own builder, callback and request code; the codes must match the
	 * dispatch in onRequestPermissionsResult (2001 more files, 2002 add file, 2003 history).
	 */
	private void initPermissions() {
		PermissionHelper.Builder builder = new PermissionHelper.Builder(context);
		builder.setCallback(new HistoryPermissionCallback(this));
		builder.setRequestCode(2003);
		historyPermission = builder.build();
		builder = new PermissionHelper.Builder(context);
		builder.setCallback(new MoreFilePermissionCallback(this));
		builder.setRequestCode(2001);
		moreFilePermission = builder.build();
		builder = new PermissionHelper.Builder(context);
		builder.setCallback(new AddFilePermissionCallback(this));
		builder.setRequestCode(2002);
		addFilePermission = builder.build();
		historyPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * A total of zero shows only the no-cellular layout; any other value shows the megabyte figure
	 * and the tip layout.
	 */
	final void refreshStorageInfo() {
		long totalSize = SavedTrafficUtils.getSavedBytes(context);
		if(totalSize == 0) {
			noCellularLayout.setVisibility(View.VISIBLE);
			sizeTipLayout.setVisibility(View.GONE);
			totalTitle.setVisibility(View.GONE);
		} else {
			noCellularLayout.setVisibility(View.GONE);
			totalTitle.setVisibility(View.VISIBLE);
			sizeTipLayout.setVisibility(View.VISIBLE);
			// Multiplying by 1.0 forces floating division, so 1,572,864 bytes becomes 1.5 rather
			// than 1; the formatted number then gets "MB" appended.
			double megabytes = totalSize * 1.0 / 1024 / 1024;
			String text = TextFormat.formatMegabytes(megabytes);
			totalTitle.setText(text + "MB");
		}
	}

	final void requestAddFilePermission() {
		addFilePermission.request(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	final void requestMoreFilePermission() {
		moreFilePermission.request(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Shows the cached gif only if the configured URL equals the one stored on the previous call;
	 * on a new URL it deletes the old file and starts a download, showing nothing this time.
	 */
	private void loadGuideGif() {
		// Without a config there is no URL or MD5 to compare, so the method returns at once.
		if (GuideConfig.getInstance() == null) {
			return;
		}
		if (GuideConfig.getInstance().isShowGuide()){
			String basePath = context.getFilesDir().getAbsolutePath();
			File startLoopFile = new File(basePath + "/guide_loop.gif");
			String lastUrl = Preferences.get("guide_gif_url", "");
			String currentUrl = GuideConfig.getInstance().getGifUrl();
			// The current URL is stored before the outcome is known, so the next call finds a
			// match and relies on the MD5 check in showGuideGif to accept or reject the file.
			Preferences.put("guide_gif_url", currentUrl);
			if (lastUrl.equals(currentUrl)) {
				showGuideGif(startLoopFile);
			} else {
				if (startLoopFile.exists()) {
					startLoopFile.delete();
				}
				String url = GuideConfig.getInstance().getGifUrl();
				// Downloads to the same guide_loop.gif path that the cached branch reads.
				DownloadManager.getInstance().downloadSingle("gif", url, basePath + "/guide_loop.gif", null);
			}
		}

	}

	/**
	 * Marks one tab selected, swaps the layout background and list visibility, and shows the
	 * shared empty view only when the chosen adapter has no items.
	 */
	final void switchTab(boolean isReceive) {
		receiveTab.setSelected(isReceive);
		sendTab.setSelected(!isReceive);
		if (isReceive) {
			sendAndReceiveLayout.setBackgroundResource(DrawableRes.new_home_t_bg);
			sentList.setVisibility(View.INVISIBLE);
			receivedList.setVisibility(View.VISIBLE);
			if (receivedAdapter.getItemCount() != 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
			isReceiveMode = true;
			needsRefresh = false;
		} else {
			sendAndReceiveLayout.setBackgroundResource(DrawableRes.new_home_r_bg);
			receivedList.setVisibility(View.GONE);
			if (sentAdapter.getItemCount() != 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
			sentList.setVisibility(View.VISIBLE);
			// Reported on every switch to the sent tab, including repeated ones.
			StatsReporter.onEvent("hw_send_file_list");
			isReceiveMode = false;
		}
	}

	/**
	 * Returns true when a back press was used to hide a visible file panel, so the caller should
	 * skip its default back handling.
	 */
	public boolean handleBackPressed() {
		if(fileSelectPanel != null && fileSelectPanel.isShowing()) {
			fileSelectPanel.hide();
			return true;
		}
		return false;
	}

	public void enableButtons() {
		sendButton.setEnabled(true);
		receiveButton.setEnabled(true);
	}

	/**
	 * The guide is retried on every resume until guideShown becomes true.
	 */
	public void onResume() {
		resumed = true;
		if(!guideShown) {
			loadGuideGif();
		}
	}

	/**
	 * Reads the start intent extras show_titleBar (default true), show_back (default false) and
	 * hide_about (default false) to configure the title bar.
	 */
	private void initViews(Intent startIntent) {
		emptyView = rootView.findViewById(ViewIds.empty_view);
		noCellularLayout = rootView.findViewById(ViewIds.layout_none_cellular_main_title);
		totalTitle = rootView.findViewById(ViewIds.total_title);
		sizeTipLayout = rootView.findViewById(ViewIds.layout_size_tip_main_title);
		sendButton = rootView.findViewById(ViewIds.send_btn);
		receiveButton = rootView.findViewById(ViewIds.receive_btn);
		sendAndReceiveLayout = rootView.findViewById(ViewIds.send_and_receive);
		receiveTab = rootView.findViewById(ViewIds.tab_receive);
		receiveTab.setTitle(rootView.getResources().getString(StringResources.new_main_receive));
		sendTab = rootView.findViewById(ViewIds.tab_send);
		sendTab.setTitle(rootView.getResources().getString(StringResources.new_main_send));
		TitleBar titleBar =  rootView.findViewById(ViewIds.titleBar);
		boolean showTitleBar = startIntent.getBooleanExtra("show_titleBar", true);
		boolean showBackButton = startIntent.getBooleanExtra("show_back", false);
		boolean hideAboutButton = startIntent.getBooleanExtra("hide_about", false);
		// A hidden title bar skips the back, about and click setup entirely.
		if (!showTitleBar) {
			titleBar.setVisibility(View.GONE);
		} else {
			if (showBackButton)
				titleBar.showBackButton();
			if (hideAboutButton)
				titleBar.hideRightButton();
			titleBar.setRightClickListener(new TitleRightClickListener(this));
		}
		receiveTab.setOnClickListener(new ReceiveTabClickListener(this));
		sendTab.setOnClickListener(new SendTabClickListener(this));
		sendButton.setOnClickListener(new SendButtonClickListener(this));
		receiveButton.setOnClickListener(new ReceiveButtonClickListener(this));
		// Both adapters start empty; records arrive later through loadReceivedRecords and
		// loadSentRecords.
		receivedAdapter = new RecordAdapter(context, new ArrayList<>(), new IconLoader(context));
		receivedAdapter.setOnItemClickListener(new ReceivedClickListener(this));
		receivedAdapter.setOnItemLongClickListener(new ReceivedLongClickListener(this));
		sentAdapter = new RecordAdapter(context, new ArrayList<>(), new IconLoader(context));
		sentAdapter.setOnItemClickListener(new SentClickListener(this));
		sentAdapter.setOnItemLongClickListener(new SentLongClickListener(this));
		receivedList = rootView.findViewById(ViewIds.receivedListView);
		receivedList.setLayoutManager(new LinearLayoutManager(context));
		receivedList.setAdapter(receivedAdapter);
		receivedList.setEmptyView(emptyView);
		// Only the received list gets a scroll listener.
		receivedList.addOnScrollListener(new ReceivedScrollListener(this));
		sentList = rootView.findViewById(ViewIds.sentListView);
		sentList.setLayoutManager(new LinearLayoutManager(context));
		sentList.setAdapter(sentAdapter);
		sentList.setEmptyView(emptyView);
		// Must follow adapter and list setup, because switchTab reads both adapters' item counts.
		switchTab(isReceiveMode);
	}

	/**
	 * With shouldReload false the cached list is rebound without reading RecordStore again.
	 */
	final void loadSentRecords(boolean shouldReload) {
		if (shouldReload) {
			sentRecords = RecordStore.getSentRecords(context);
		}
		sentAdapter.setRecords(sentRecords);
	}

	/**
	 * Same pattern as loadSentRecords, using the received store and adapter.
	 */
	final void loadReceivedRecords(boolean shouldReload) {
		if (shouldReload) {
			receivedRecords = RecordStore.getReceivedRecords(context);
		}
		receivedAdapter.setRecords(receivedRecords);
	}

	/**
	 * Unregisters the receiver registered in the constructor; the panel is released only if
	 * initFileSelectPanel created it.
	 */
	public void onDestroy() {
		BroadcastHelper.unregisterReceiver(fileChangeReceiver);
		if(fileSelectPanel != null) {
			fileSelectPanel.release();
		}
	}

	/**
	 * The dialog is created once and reused. When the flag is true the delete-file option is
	 * hidden and position is not checked; otherwise position must index receivedAdapter, for
	 * example position 3 with 3 items returns without showing anything.
	 */
	final void showDeleteDialog(boolean deleteCheckBoxVisible, final int position) {
		if(deleteDialog == null) {
			deleteDialog = new DeleteDialog(context);
		}
		if (deleteCheckBoxVisible) {
			deleteDialog.setDeleteFileVisibility(View.GONE);
		} else {
			if (position < 0 || position >= receivedAdapter.getItemCount()) {
				return;
			}
			MessageRecord item = receivedAdapter.getItem(position);
			File file = new File(item.getFilePath());
			// The delete-file option is offered only when the record's file still exists on disk.
			if (!file.exists()) {
				deleteDialog.setDeleteFileVisibility(View.GONE);
			} else {
				deleteDialog.setDeleteFileVisibility(View.VISIBLE);
			}
		}
		// The confirm listener is replaced on every call, so the reused dialog acts on the current
		// flag and position.
		deleteDialog.setPositiveButton(StringResources.dialog_sure, new DeleteConfirmListener(this, deleteCheckBoxVisible, position));
		deleteDialog.show();
	}

	public void onPause() {
		resumed = false;
	}

	/**
	 * Shows the gif only when the file exists and its MD5 equals the configured one, ignoring
	 * case; an empty MD5 never matches.
	 */
	private void showGuideGif(File file) {
		if(file == null) return;
		if (file.exists()) {
			String guidefileMD5 = FileUtils.computeMd5(file);
			if (!TextUtils.isEmpty(guidefileMD5)
					&& guidefileMD5.equalsIgnoreCase(GuideConfig.getInstance().getGifMd5())) {
				GifPlayerView gifPlayerView = new GifPlayerView(context, file.getAbsolutePath());
				// Display is posted with a 500 ms delay through ShowGuideRunnable.
				rootView.postDelayed(new ShowGuideRunnable(this, gifPlayerView), 500);
			}
		}
	}

	/**
	 * Request codes other than 2001, 2002 and 2003 are ignored.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (2001 == requestCode) {
			moreFilePermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else if (2002 == requestCode) {
			addFilePermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else if (2003 == requestCode) {
			historyPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
