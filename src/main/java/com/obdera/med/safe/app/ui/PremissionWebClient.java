/*
 * WebView client for the permission web screen. After each page finishes loading, it copies a
 * non-empty page title into the title view. It cancels any load that reports an SSL error.
 */
package com.obdera.med.safe.app.ui;

import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PremissionWebClient extends WebViewClient {
	
	final PremissionWebViewActivity activity;

	PremissionWebClient(PremissionWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		String title = view.getTitle();
		if (!TextUtils.isEmpty(title)) {
			// Empty titles are skipped so the title view keeps its earlier text.
			activity.titleText.setText(title);
		}
	}
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}
}
