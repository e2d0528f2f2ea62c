/*
 * Activity that shows a URL in a BaseWebView and is started through open with "url" and "title"
 * extras. onCreate loads the URL and sets the TitleBar title only when one is given. onDestroy
 * destroys the web view before running the base class teardown.
 */
package com.share.masterkey.android.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.res.LayoutRes;
import app.res.drawable.ViewIds;
import core.share.base.app.ui.activity.BaseActivity;

import com.share.masterkey.android.ui.view.TitleBar;

public class WebActivity extends BaseActivity {

	private BaseWebView webView;

	/**
	 * Both values travel as intent extras under the keys that onCreate reads back.
	 */
	public static void open(Context context, String url, String title) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.web_activity);
		webView = findViewById(ViewIds.webview);
		String url = getIntent().getStringExtra("url");
		// If the extra is absent, null is passed; BaseWebView sends a null URL to its guarded load
		// rather than to evaluateJavascript.
		webView.loadUrl(url);
		String title = getIntent().getStringExtra("title");
		// A missing or empty title leaves the layout's default title in place.
		if (!TextUtils.isEmpty(title)) {
			TitleBar titleBar = findViewById(ViewIds.titleBar);
			titleBar.setTitle(title);
		}
	}

	@Override
	protected void onDestroy() {
		// Destroying the web view first also detaches it from the layout before the activity is
		// torn down.
		webView.destroy();
		super.onDestroy();
	}

}
