/*
 * Relays WebView events to SafeClickActivity. Full progress hides the loading spinner, and each
 * received page title replaces the title that the share popup uses.
 */
package com.obdera.med.safe.health.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SafeClickChromeClient extends WebChromeClient {

    
	SafeClickChromeClient(SafeClickActivity activity){
		this.activity =  activity;
	}
	private final SafeClickActivity activity;
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if(newProgress==100){
			activity.hideLoading();
		}
	}
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		activity.title = title;
	}

    
}
