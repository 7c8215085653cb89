/*
 * Shows a full-screen, title-less dialog whose only content is a WebView loading the given url. It
 * cannot be cancelled, so the code that shows it must also dismiss it.
 */
package com.obdera.frame.widget;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

/**
 * 开屏广告页：全屏显示广告页面，由启动页在停留时间到后关闭
 */
public class AdvertiseView extends Dialog {

    public AdvertiseView(Context context, String url) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        setContentView(webView);
        setCancelable(false);
    }
}
