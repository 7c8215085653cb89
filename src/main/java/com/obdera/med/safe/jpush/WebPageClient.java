/*
 * Handles page-load events for WebActivity's WebView. Every followed link stays inside the same
 * WebView, and the activity's progress bar is hidden when a page finishes.
 */
package com.obdera.med.safe.jpush;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {


    final WebActivity activity;

    WebPageClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
        Log.v("jpush", "web has loaded");
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the link here and returning true keeps navigation in this WebView instead of
        // handing the link to another app.
        view.loadUrl(url);
        Log.v("jpush", "web is loading");
        return true;
    }
}
