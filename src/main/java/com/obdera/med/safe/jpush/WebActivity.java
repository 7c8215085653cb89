/*
 * Shows a web page inside the app, opened by an Intent that carries the address in the "Url"
 * extra. onCreate wires up the close label, a 0–100 progress bar and a WebView, and sends the
 * WebView's page and progress events to WebPageClient and WebProgressClient. Both of those reach
 * back into this activity for progressBar, so that field is package-visible. The back key and the
 * close label both end the activity rather than stepping back through WebView history.
 */
package com.obdera.med.safe.jpush;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.ui.AppBaseActivity;

public class WebActivity extends AppBaseActivity {
    ProgressBar progressBar;
    private TextView closeButton;
    private TextView titleView;
    private WebView webView;

    public void exitPage() {
        finish();
    }

    /**
     * Only http and https pass, compared case-insensitively. Null, a relative path or any other
     * scheme, such as file or javascript, gives false, and then nothing is loaded.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        closeButton = (TextView) findViewById(R.id.label_close);
        titleView = (TextView) findViewById(R.id.title);
        closeButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new CloseClickListener(this));
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("Title");
        }

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // A max of 100 matches the 0–100 progress scale that WebProgressClient receives.
        progressBar.setMax(100);


        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebProgressClient(this));

        Intent urlIntent = getIntent();
        if (urlIntent != null) {
            String url = urlIntent.getStringExtra("Url");
            if (isWebUrl(url)) {
                webView.loadUrl(url);
            }
            Log.v("jpush", "web url is " + url);
        }
    }
}
