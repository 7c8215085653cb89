/*
 * Opens a remote phone-binding web page for the user id passed in the intent, with a title bar and
 * an exit button. JavaScript is enabled, and a bridge object is exposed to the page as
 * "JavaScriptInterface" so the page can call back into the app.
 */
package com.obdera.med.safe.app.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;

import app.analysis.util.Logger2;

/**
 * 关联手机
 */

public class BindingPhoneWebActivity extends BaseActivity {

    /** WebView */
    private WebView webView;
    /**
     * Read from the "uid" extra in init and appended to the URL in findViews; a null value becomes
     * the literal text "null" in the query.
     */
    private String uid;
    /** url */
    private String bindUrl = "https://member.service.example/mobilewap/wap/bangding/bindMobile.shtm";


    @Override
    protected void findViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("关联手机");
        Button btn_exit = (Button) findViewById(R.id.btn_exit);
        btn_exit.setVisibility(View.VISIBLE);
        btn_exit.setOnClickListener(new BindingPhoneCloseListener(this));

        webView = (WebView) findViewById(R.id.web_binding_phone);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());

        String url = bindUrl + "?uid=" + uid;

        Logger2.error("webUrl:", url);

        // The bridge is added before loadUrl so the first page load can already reach it.
        webView.addJavascriptInterface(new BindingPhoneJsBridge(this), "JavaScriptInterface");

        webView.loadUrl(url);
    }

    @Override
    protected void init() {
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_binding_phone_web);
    }
}
