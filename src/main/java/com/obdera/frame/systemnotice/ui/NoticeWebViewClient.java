/*
 * Works through the ItemClickListener it is given, reaching that listener's activity to make its
 * webView visible once a page begins to load.
 */
package com.obdera.frame.systemnotice.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 通知详情页：页面开始加载时显示网页，页面内的链接仍在本网页中打开
 */
class NoticeWebViewClient extends WebViewClient {
	final ItemClickListener listener;

	NoticeWebViewClient(ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		listener.activity.webView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads the link here and returns true, so the WebView does not load it again itself.
		view.loadUrl(url);
		return true;
	}
}
