/*
 * Shows the detail of one push message in a WebView under the shared title frame. The PushInfo
 * comes from the push_info intent extra, and its action chooses between loading a URL, fetching
 * content through MsgDetailRequest on the app request queue, or showing inline HTML. Inline HTML
 * has its root-relative image paths made absolute against a site chosen from
 * BaseApplication.domainSuffix. The progress bar follows page loads and downloads.
 */
package com.obdera.frame.jpush.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obdera.R;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.jpush.bean.PushInfo;
import com.obdera.frame.jpush.util.MsgDetailRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * <dl>
 * <dt>MsgDetailActivity.java</dt>
 * <dd>Description:个推消息详情Activity</dd>
 * </dl>
 * 
 */

public class MsgDetailActivity extends BaseMsgTitleActivity {

	private PushInfo pushInfo;
	ProgressBar progressBar;
	WebView webView;
	private MsgDetailRequest downloadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView relies on the container that the parent onCreate finds, so super must
		// come first. The views and push info must also be ready before loadContent runs.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.jpush_msg_detail);
		initWebView();
		readPushInfo();
		initTitle();
		loadContent();
	}

	private void loadContent() {
		// A null pushInfo or an unknown action loads nothing; an empty action is treated as short
		// inline content.
		if (pushInfo != null) {
			if (!TextUtils.isEmpty(pushInfo.getAction())) {
				if (pushInfo.getAction().equals("command_action_web")) {
					webView.setWebViewClient(new DetailWebViewClient());
					webView.loadUrl(pushInfo.getUrl());
				} else if (pushInfo.getAction().equals("command_action_text")) {
					startDownload();
				} else if (pushInfo.getAction().equals("command_action_short")) {
					showContent(pushInfo.getContent());
				}
			} else {
				showContent(pushInfo.getContent());
			}
		}
	}

	private void readPushInfo() {
		// Without the extra, pushInfo stays null and both title and content are left untouched.
		if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("push_info") != null) {
			pushInfo = (PushInfo) getIntent().getExtras().getSerializable("push_info");
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) super.findViewById(R.id.detail_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");

		progressBar = (ProgressBar) super.findViewById(R.id.progressBar);
		progressBar.setIndeterminate(true);
	}

	private void initTitle() {
		if (pushInfo != null) {
			titleBar.setTitle(pushInfo.getTitle());
		}
		titleBar.setRightBtnBackgroundRes(0);
	}

	private void startDownload() {
		if (downloadTask != null) {
			downloadTask.cancel();
		}
		// Any earlier request is cancelled and dropped before the new one is queued.
		downloadTask = null;
		progressBar.setVisibility(View.VISIBLE);
		downloadTask = new MsgDetailRequest(this, pushInfo.getData(), new MsgDetailSuccessListener(this),
				new MsgDetailErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(downloadTask);

	}

	private class DetailWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downloadTask != null) {
			downloadTask.cancel();
		}
		downloadTask = null;
	}

	public void onBtnClick_Ding(View view) {
		webView.scrollTo(0, 0);
	}

	final void showContent(String html) {
		progressBar.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(html)) {
			String htmlStr = html;
			String baseUrl = getBaseUrl();
			htmlStr = rewriteSingleQuotedImages(htmlStr, baseUrl);
			// The base URL is null, which is why image paths are made absolute beforehand.
			webView.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
		} else {
			// Empty content shows a fixed failure message instead of a blank page.
			webView.loadData("页面请求失败!", "text/html; charset=UTF-8", null);
		}
	}

	// 将单引号包裹的相对图片路径替换为带域名的双引号路径
	private String rewriteSingleQuotedImages(String htmlStr, String baseUrl) {
		Pattern p = Pattern.compile("('/([^>]+.[g|j|p][i|p|n][f|g])')");
		Matcher m = p.matcher(htmlStr);
		while (m.find()) {
			htmlStr = htmlStr.replaceAll(Pattern.quote(m.group(1)),
					Matcher.quoteReplacement("\"" + baseUrl + m.group(2) + "\""));
			m = p.matcher(htmlStr);
		}
		return rewriteDoubleQuotedImages(htmlStr, baseUrl);
	}

	// 将双引号包裹的相对图片路径替换为带域名的单引号路径
	private String rewriteDoubleQuotedImages(String htmlStr, String baseUrl) {
		// Same pass for double quotes, run after the single-quote pass. Its output uses single
		// quotes, and paths the first pass made absolute no longer start with a quote and a slash,
		// so they are left alone.
		Pattern p = Pattern.compile("(\"/([^>]+.[g|j|p][i|p|n][f|g])\")");
		Matcher m = p.matcher(htmlStr);
		while (m.find()) {
			htmlStr = htmlStr.replaceAll(Pattern.quote(m.group(1)),
					Matcher.quoteReplacement("'" + baseUrl + m.group(2) + "'"));
			m = p.matcher(htmlStr);
		}
		return htmlStr;
	}

	protected String getBaseUrl() {
		// Falls back to the first site when no suffix listed here matches.
		return (BaseApplication.domainSuffix == "@site-a.example") ? "http://m.site-a.example/"
				: (BaseApplication.domainSuffix == "@site-b.example") ? "http://m.site-b.example/"
						: (BaseApplication.domainSuffix == "@site-c.example") ? "http://m.site-c.example/"
								: (BaseApplication.domainSuffix == "@site-d.example") ? "http://m.site-d.example/"
										: (BaseApplication.domainSuffix == "@site-e.example") ? "http://m.site-e.example/"
												: (BaseApplication.domainSuffix == "@site-f.example") ? "http://m.site-f.example/"
														: (BaseApplication.domainSuffix == "@site-g.example") ? "http://m.site-h.example/"
																: (BaseApplication.domainSuffix == "@site-i.example") ? "http://m.site-j.example/"
																		: (BaseApplication.domainSuffix == "@site-k.example") ? "http://m.site-k.example/"
																				: "http://m.site-a.example/";
	}

}
