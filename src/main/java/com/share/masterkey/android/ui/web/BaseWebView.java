/*
 * WebView subclass that applies one fixed set of settings in every constructor and stops loading
 * after destroy. A destroyed flag, set first in destroy, turns later loadUrl and
 * evaluateJavascript calls into no-ops. loadUrl sends "javascript:" URLs to evaluateJavascript on
 * API 19 and above, and falls back to a plain load if that throws. Other URLs go straight to the
 * guarded load. destroy removes the view from its parent before releasing it.
 */
package com.share.masterkey.android.ui.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BaseWebView extends WebView {

	/**
	 * Set only by destroy and never reset. It is protected, so subclasses can read it.
	 */
	protected boolean destroyed = false;

	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public BaseWebView(Context context) {
		super(context);
		initialize();
	}

    public BaseWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        initialize();
    }

	@Override
	@TargetApi(19)
	public void evaluateJavascript(final String script, final ValueCallback<String> callback) {
		// Below API 19, or after destroy, the script is dropped and the callback is never called.
		if (Build.VERSION.SDK_INT >= 19 && !destroyed) {
			super.evaluateJavascript(script, callback);
		}
	}

	@Override
	public void loadUrl(final String url) {
		// For example, "javascript:foo()" on API 21 goes to evaluateJavascript, while on API 18,
		// or for a null or http URL, it goes through loadUrlIfAlive.
		if (url != null && url.startsWith("javascript:") && Build.VERSION.SDK_INT >= 19) {
			try {
				evaluateJavascript(url, null);
			} catch (Throwable ex) {
				loadUrlIfAlive(url);
			}
		} else {
			loadUrlIfAlive(url);
		}
	}

	@Override
	public void destroy() {
		try {
			// The flag is set before teardown, so later loads are ignored even if the next steps
			// throw.
			destroyed = true;
			// Removing the view from its parent first means the view hierarchy no longer holds the
			// destroyed WebView.
			detachFromParent();
			super.destroy();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	private void blockMixedContent() {
		// setMixedContentMode exists from API 21 on, so older versions skip this step.
		if (Build.VERSION.SDK_INT >= 21) {
			final WebSettings settings = getSettings();
			if (settings != null) {
				settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			}
		}
	}

	private void detachFromParent() {
		final ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.removeView(this);
		}
	}

	/**
	 * Called from every constructor, so every instance gets the same settings.
	 */
	private void initialize() {
		blockMixedContent();
		configureSettings();
	}

	private void loadUrlIfAlive(final String url) {
		if (!destroyed) {
			try {
				super.loadUrl(url);
			} catch (final Throwable ex) {
				ex.printStackTrace();
			}

		}
	}

	private void configureSettings() {
		final WebSettings settings = getSettings();
		if (settings == null) {
			return;
		}
		
		// Text zoom is fixed at 100 percent, so the system font scale does not resize page text.
		settings.setTextZoom(100);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setSupportZoom(false);

		settings.setDisplayZoomControls(false);

		settings.setLoadWithOverviewMode(true);

		settings.setSaveFormData(false);

		settings.setUseWideViewPort(true);

		settings.setSupportMultipleWindows(true);

		try {
			// Any exception here is swallowed, and the remaining settings are still applied.
			settings.setJavaScriptEnabled(true);
		} catch (Exception e) {
		}
		
		settings.setPluginState(WebSettings.PluginState.ON);

		settings.setSavePassword(false);

		settings.setAppCacheEnabled(true);

		settings.setDatabaseEnabled(true);

		settings.setDomStorageEnabled(true);

		settings.setGeolocationEnabled(true);

		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Removes interfaces that would otherwise be exposed to page scripts.
		try {
			removeJavascriptInterface("searchBoxJavaBridge_");
			removeJavascriptInterface("accessibility");
			removeJavascriptInterface("accessibilityTraversal");
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

}
