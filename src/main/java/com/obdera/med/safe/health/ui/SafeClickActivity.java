/*
 * Shows a health item's page in a WebView. A spinning loader shows while the page loads, a
 * network-error layout with a retry button shows when offline, and a share popup is available.
 * init takes the URL and title from the serialized HealthInfo passed as data, and onCreate
 * configures the WebView and calls tryRefresh. PageClient keeps every link inside the WebView and
 * hides the loader when a page finishes, while SafeClickChromeClient also hides it at full
 * progress and replaces title with the page's own title. Back navigation steps through the web
 * history before closing the screen.
 */
package com.obdera.med.safe.health.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.health.entity.HealthInfo;
import com.obdera.med.safe.health.view.SharePopupWindow;

import app.util.NetworkUtils;

@SuppressLint("SetJavaScriptEnabled")
public class SafeClickActivity extends BaseActivity {
    private Button backButton;
    private TextView titleView;
    private WebView webView;
    private LinearLayout loadingLayout, networkErrorLayout;
    private Button retryButton;// 重新加载按钮
    private String url;// 加载页面的url
    private ImageView loadingIcon;// 加载进度旋转按钮
    private TextView shareButton;
    private HealthInfo item;// 健康资料
    String title;
    private LinearLayout rootLayout;// 弹出窗口的显示位置
    private SharePopupWindow shareDialog;
    WebChromeClient chromeClient = new SafeClickChromeClient(this);

    @Override
    protected void findViews() {
        webView = (WebView) findViewById(R.id.web_view);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("");
        titleView.setBackgroundResource(R.drawable.mimi_txt);
        shareButton = (TextView) findViewById(R.id.btn_right2);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setText("分享");
        rootLayout = (LinearLayout) findViewById(R.id.types_list_root);
        networkErrorLayout = (LinearLayout) findViewById(R.id.group_error_layout);// 网络异常页面
        retryButton = (Button) findViewById(R.id.try_again_button);// 网络异常重新加载
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);// 加载中布局
        loadingIcon = (ImageView) findViewById(R.id.loading_icon);// 加载进度按钮

    }

    @Override
    protected void init() {
        item = (HealthInfo) getIntent().getSerializableExtra("data");

        // Without a data extra, url and title stay null.
        if (null != item) {
            url = item.getImageUrl();
            title = item.getTitle();
           
        }

    }

    @Override
    protected void setListeners() {
        retryButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        shareButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.try_again_button:// 重新加载按钮
                tryRefresh();
                break;
            case R.id.btn_back:// 返回键

                // Back first steps through the WebView's history and closes the screen only when
                // there is none, matching the hardware key in onKeyDown.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    this.finish();
                }
                break;
            // Tapping the title reloads the page, the same as the retry button.
            case R.id.title: // 标题
                tryRefresh();
                break;
            case R.id.btn_right2:
                showShareDialog();
                break;
        }
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.group_web_view);
    }

    @Override
    protected void release() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // WebView加载web资源
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(chromeClient);
        // Downloads are not handled inside the WebView. Their URL is opened in another app with
        // ACTION_VIEW.
        webView.setDownloadListener(new ExternalDownloadListener());
        tryRefresh();

    }// end onCreate

    /**
     * 页面回退操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while there is web history to go back through; otherwise the
        // superclass handles it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 重新加载操作 */
    @JavascriptInterface
    private void tryRefresh() {
        // When offline, hideLoading first makes the WebView visible, so it is hidden again
        // afterwards to leave only the error layout showing.
        boolean networkEnabled = NetworkUtils.isNetworkAvailable(SafeClickActivity.this);
        if (networkEnabled) {
            showLoading();
            networkErrorLayout.setVisibility(View.GONE);
            webView.loadUrl(url);
        } else {
            hideLoading();
            networkErrorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    /** 隐藏加载框 */
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        loadingIcon.clearAnimation();
    }

    /** 点击分享框弹出对话框 */
    public void showShareDialog() {
        // A new popup is built on each tap with the current title, which may already be the page's
        // own title. It opens at the left edge, at the top of the content area.
        shareDialog = new SharePopupWindow(this, item, title);
        // 弹出框显示在内容区域的顶部
        int flagvalue = this.getWindow().findViewById(android.R.id.content).getTop();
        shareDialog.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, flagvalue);
    }

    /** 页面加载完成后隐藏加载框 */
    class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This and full progress in the chrome client both call hideLoading; a second call
            // just repeats the same view states.
            hideLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this WebView, and returning true keeps the system from handling
            // it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }
    }

    /**
     * Hides the WebView and spins the loading icon one turn per second, repeating until
     * hideLoading clears the animation.
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Integer.MAX_VALUE);

        loadingIcon.startAnimation(animation);
    }

    class ExternalDownloadListener implements DownloadListener {
        @Override
        @JavascriptInterface
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // 外部执行下载
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void onPause() {
        // Reloads the current page each time the activity pauses, before the superclass handles
        // the pause.
        webView.reload();
        super.onPause();

    }
}
