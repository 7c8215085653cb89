/*
 * Copies WebView load progress onto WebActivity's progress bar, whose max is 100, and hides the
 * bar when loading completes.
 */
package com.obdera.med.safe.jpush;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {

    final WebActivity activity;

    WebProgressClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is only hidden and never set, so the last value it showed stays below
        // 100.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE); // 加载完成的时候，将进度条隐藏
        } else {
            activity.progressBar.setProgress(newProgress); // 更新进度条
        }
        Log.v("jpush", "web url is loading progress is " + newProgress);
    }
}
