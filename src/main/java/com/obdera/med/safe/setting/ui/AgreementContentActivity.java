/*
 * Shows the app's agreement page in a WebView, titled from a string resource, with a close label
 * that ends the activity. onCreate calls loadAgreement straight after super.onCreate, so the views
 * bound in findViews must exist by then.
 */
package com.obdera.med.safe.setting.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.ui.AppBaseActivity;

public class AgreementContentActivity extends AppBaseActivity {
    private Button confirmButton;

    private WebView webView;

    private TextView titleView;

    /**
     * 打开协议页面
     */
    private void loadAgreement() {
        confirmButton.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.safe_agreement));
        titleView.setVisibility(View.VISIBLE);
        // Only a plain WebChromeClient is set here; no WebViewClient is set, and the JavaScript
        // setting is left at the WebView default.
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("http://m.safe-app.example/License.html");
    }

    @Override
    protected void findViews() {
        super.findViews();
        webView = (WebView) findViewById(R.id.agreement_web_view);
        confirmButton = (Button) findViewById(R.id.label_close);
        titleView = (TextView) findViewById(R.id.title);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the close label, registered in setListeners, finishes the activity; other ids get
        // only the base onClick handling above.
        if (id == R.id.label_close) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAgreement();
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        // Inflates activity_webview after the base class's own setContentView work.
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        confirmButton.setOnClickListener(this);
    }
}
