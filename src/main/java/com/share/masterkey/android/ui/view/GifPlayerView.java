package com.share.masterkey.android.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lib.base.utils.IntentUtils;
import app.module.share.res.StyleIds;
import app.res.LayoutRes;
import app.res.drawable.ViewIds;
import lib.share.stats.StatsReporter;

import com.share.masterkey.android.ui.web.BaseWebView;

public class GifPlayerView extends Dialog implements View.OnClickListener {

	private Context context;
	private LinearLayout bottomLayout;
	private Button positiveButton;
	private ImageView closeButton;
	private BaseWebView webView;
	private String url;

	public GifPlayerView(Context context, String url) {
		super(context, StyleIds.myDialogTheme);
		super.setContentView(LayoutRes.guide_dialog);
		this.context = context;
		this.url = url;
		initViews();
	}

	private void initViews() {
		bottomLayout = findViewById(ViewIds.comm_dialog_bottom);
		positiveButton = findViewById(ViewIds.comm_dialog_positive_button);
		closeButton = findViewById(ViewIds.iv_close);
		webView = findViewById(ViewIds.webview);
		// The web view renders into a hardware layer instead of the default layer type.
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		webView.loadUrl("file://" + url);
		positiveButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Both views share this handler, so the view id tells them apart; clicks from any other id
		// are ignored.
		if (id == ViewIds.iv_close || id == ViewIds.comm_dialog_positive_button) {
			StatsReporter.report("hw_dial_lead_link_close_c");
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// With no window there is nothing to size, so the early return keeps the theme's default
		// width.
		if (window == null) {
			return;
		}
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = IntentUtils.getScreenWidth(context);
		window.setAttributes(params);
	}
}
