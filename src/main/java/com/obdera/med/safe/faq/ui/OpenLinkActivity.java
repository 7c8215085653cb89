/*
 * Shows the page whose address arrives in the launching Intent's "url" extra inside a WebView with
 * zoom controls and JavaScript turned on. findViews wires the back button, title and WebView, and
 * starts loading only when that extra is non-empty, so otherwise the WebView stays blank.
 * Downloads started from the page are handed to an external ACTION_VIEW activity, and links
 * clicked inside the page are loaded in the same WebView through LinkWebViewClient.
 */
package com.obdera.med.safe.faq.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;

public class OpenLinkActivity extends BaseActivity{
	private Button backButton;
	private TextView titleView;
	private WebView webView;
	private String url;
	/**
	 * 查找界面控件
	 */
	@Override
	protected void findViews(){
		backButton = (Button)findViewById(R.id.back_btn);
		backButton.setVisibility(Button.VISIBLE);
		// The activity itself is the listener, so onClick below finishes the activity when
		// back_btn is pressed.
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.titleTv);
		titleView.setText("查看详情");
		webView = (WebView) findViewById(R.id.html_page);
		WebSettings webSet = webView.getSettings();
		webSet.setBuiltInZoomControls(true);// 设置显示缩放按钮
		webSet.setSupportZoom(true);
		webSet.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		webSet.setJavaScriptEnabled(true);// 支持JS

		// 获得传递过来的URL
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		// A null or empty extra skips loading entirely and leaves no download listener or web
		// client attached.
		if (url != null && !"".equals(url)) {
			webView.setDownloadListener(new DownloadStarter());
			webView.loadUrl(url);
			webView.setWebViewClient(new LinkWebViewClient());
		}
	}
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.back_btn) {
			this.finish();
		}
	}
	@Override
	protected void init(){
	}
	
	protected void setListeners(){
	}
	
	protected void handleMessage(){
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void release(){
	}
	@Override
	protected void setContentView() {
		setContentView(R.layout.open_link_activity);
	}
	
	/**
	 * 下载连接
	 */
	class DownloadStarter implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// The download address is passed to whatever app handles ACTION_VIEW for it, so this
			// activity fetches no file itself.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
	/**
	 * 接受服务器传递的错误信息
	 */
	class LinkWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the clicked link in this same WebView instead of leaving it to another app.
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
		}
	}
}
