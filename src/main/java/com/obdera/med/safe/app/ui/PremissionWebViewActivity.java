/*
 * Displays the page named by the "url" intent extra in a WebView with JavaScript and zoom enabled.
 * Callers go through start, which refuses an empty address. The back key steps back through page
 * history and closes the screen only when there is nothing left to go back to.
 */
package com.obdera.med.safe.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;

import app.util.UrlUtils;

/**
 * 用于显示传入url网页的Activity
 */
public class PremissionWebViewActivity extends Activity {
    private Button backButton;
    TextView titleText;
    private WebView webView;
    private String url;

    final void goBackOrFinish() {
        // Finishes only when the WebView has no earlier page.
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();
    }

    protected void readUrlFromIntent() {
        this.url = getIntent().getStringExtra("url");
    }

    protected void setupWebClient() {
        webView.setWebViewClient(new PremissionWebClient(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssoregist);
        // The url is read before loadUrl, and initViews must bind the WebView before the client is
        // set or a page loads.
        readUrlFromIntent();
        initViews();
        setupWebClient();
        loadUrl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            // Returning true consumes the back key so the default finish does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void start(Context context, String url) {
        // An empty address shows a toast and starts nothing.
        if (UrlUtils.isNotEmpty(url)) {
            Intent intent = new Intent(context,
                    PremissionWebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            ToastUtil.show(context, R.string.url_is_empty_text);
        }
    }

    protected void loadUrl() {
        // A blank url leaves the view empty.
        if (!UrlUtils.isBlank(this.url))
            this.webView.loadUrl(this.url);
    }

    protected void initViews() {
        this.backButton = ((Button) findViewById(R.id.bt_back));
        this.backButton.setOnClickListener(new PremissionRetryListener(this));
        this.titleText = ((TextView) findViewById(R.id.mode_title));
        this.webView = ((WebView) findViewById(R.id.wv));
        // Passing true clears the disk cache as well as memory, so pages load fresh.
        this.webView.clearCache(true);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // The on-screen zoom buttons are hidden while built-in pinch zoom stays on.
        settings.setDisplayZoomControls(false);
    }
}
