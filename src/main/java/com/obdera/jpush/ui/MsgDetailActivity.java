/*
 * Shows one push message in a web view inside the titled shell. onCreate binds the views, reads
 * the message from the push_info extra, sets the title and picks a source by action. A web action
 * loads the URL, a text action fetches the body over Volley, and a short or empty action renders
 * the message's own content. HTML goes through loadContent, which rewrites root-relative image
 * paths onto a per-domain base URL.
 */
package com.obdera.jpush.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.res.LayoutRes;
import app.res.IdRes;
import app.push.PushMessage;
import app.push2.MessageDetailRequest;

import com.obdera.frame.activity.BaseApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MsgDetailActivity extends BaseMsgTitleActivity {

	private PushMessage pushInfo;
	/**
	 * Package-private so the detail listeners can hide the spinner and write into the page.
	 */
	WebView webView;
	ProgressBar progressBar;

	/**
	 * Second pass of processHtml: it rewrites double-quoted root-relative image paths as
	 * single-quoted absolute ones. For example, with base B ending in a slash, "/img/a.png" has
	 * group 2 img/a.png and becomes 'Bimg/a.png'. The matcher is rebuilt after each replace
	 * because content changed.
	 */
	private String rewriteImagePaths(String content, String path) {
		Pattern pp = Pattern.compile("(\"/([^>]+.[g|j|p][i|p|n][f|g])\")");
		Matcher mm = pp.matcher(content);

		while (mm.find()) {
			String imagePath = mm.group(2);
			content = content.replace(mm.group(1), "'" + path + imagePath + "'");
			mm = pp.matcher(content);
		}
		return content;
	}

	/**
	 * Reached from the success listener and from handleCommand. It always hides the spinner first.
	 */
	final void loadContent(String content) {
		progressBar.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(content)) {
			content = processHtml(content, getBaseUrl());
			webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		} else {
			webView.loadData("页面请求失败!", "text/html; charset=UTF-8", null);
		}
	}

	private MessageDetailRequest request;

	/**
	 * Cancels any earlier request so only the latest one's listeners update the page.
	 */
	private void requestDetail() {
		if (null != request) {
			request.cancel();
		}

		request = null;
		progressBar.setVisibility(View.VISIBLE);

		request = new MessageDetailRequest(this, pushInfo.getPushId(),
				new DetailErrorListener(this), new DetailSuccessListener(this));

		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * pushInfo stays null when there are no extras or no push_info entry, and the title and
	 * command steps then do nothing.
	 */
	private void readPushInfo() {
		if (null != this.getIntent().getExtras()) {
			if (null != this.getIntent().getExtras()
					.getSerializable("push_info")) {
				pushInfo = (PushMessage) this.getIntent().getExtras()
						.getSerializable("push_info");
			}
		}
	}

	private void handleCommand() {

		if (null != pushInfo) {

			if (!TextUtils.isEmpty(pushInfo.getAction())) {
				// The web branch relies on DetailWebViewClient to toggle the spinner. An action
				// not listed here loads nothing.
				if (pushInfo.getAction().equals("command_action_web")) {

					webView.setWebViewClient(new DetailWebViewClient());
					webView.loadUrl(pushInfo.getUrl());

				} else if (pushInfo.getAction().equals("command_action_text")) {
					requestDetail();
				} else if (pushInfo.getAction().equals("command_action_short")) {
					loadContent(pushInfo.getPushContent());
				}

			} else {
				loadContent(pushInfo.getPushContent());
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(IdRes.detail_view);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setDefaultTextEncodingName("UTF-8");
		progressBar = (ProgressBar) findViewById(IdRes.progressBar);
		progressBar.setIndeterminate(true);
	}

	private void initTitleBar() {

		if (null != pushInfo) {
			titleBar.setTitle(pushInfo.getPushTitle());
		}
		// Resource id 0 removes the right button's background.
		titleBar.setRightBtnBackgroundRes(0);
	}

	public void onBtnClick_Ding(View v) {
		webView.scrollTo(0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.jpush_msg_detail);

		// Order matters: views must be bound before handleCommand uses them, and pushInfo must be
		// read before the title and command steps.
		initWebView();
		readPushInfo();
		initTitleBar();
		handleCommand();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops Volley from delivering to listeners that would touch this finished
		// activity.
		if (null != request) {
			request.cancel();
		}
		request = null;
	}

	/**
	 * First turns single-quoted root-relative image paths into double-quoted absolute ones, then
	 * rewriteImagePaths handles the double-quoted originals. Values already rewritten start with
	 * the base URL, not a slash, so the second pass leaves them alone.
	 */
	private String processHtml(String content, String path) {
		Pattern pp = Pattern.compile("('/([^>]+.[g|j|p][i|p|n][f|g])')");
		Matcher mm = pp.matcher(content);

		while (mm.find()) {
			String imagePath = mm.group(2);
			content = content.replace(mm.group(1), "\"" + path + imagePath + "\"");
			mm = pp.matcher(content);
		}

		content = rewriteImagePaths(content, path);
		return content;
	}

	/**
	 * Chooses a mobile base URL from a fixed list by the value BaseApplication.domain holds. Any
	 * value not listed falls back to the first URL.
	 */
	protected String getBaseUrl() {

		if (BaseApplication.domain == "@chinaacc.com") {
			return "http://m.site-one.example/";
		} else if (BaseApplication.domain == "@chinalawedu.com") {
			return "http://m.site-two.example/";
		} else if (BaseApplication.domain == "@zikao365.com") {
			return "http://m.site-three.example/";
		} else if (BaseApplication.domain == "@jianshe99.com") {
			return "http://m.site-four.example/";
		} else if (BaseApplication.domain == "@med66.com") {
			return "http://m.site-five.example/";
		} else if (BaseApplication.domain == "@g12e.com") {
			return "http://m.site-six.example/";
		} else if (BaseApplication.domain == "@for68.com") {

			return "http://m.site-seven.example/";
		} else if (BaseApplication.domain == "@cnedu.cn") {
			return "http://m.site-eight.example/";
		} else if (BaseApplication.domain == "@chinatat.com") {
			return "http://m.site-nine.example/";
		} else {

			return "http://m.site-one.example/";
		}

	}

	/**
	 * Shows the spinner while a page loads and hides it when loading finishes. The other overrides
	 * only defer to the superclass.
	 */
	private class DetailWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

}
