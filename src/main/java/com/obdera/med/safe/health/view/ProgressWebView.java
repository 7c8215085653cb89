/*
 * A WebView that overlays a 5 px horizontal ProgressBar on its top edge. A WebChromeClient feeds
 * page-load progress into the bar and hides it at 100. The bar is an absolutely positioned child
 * view, so onScrollChanged moves it to the current scroll offset. This keeps it pinned to the
 * visible top instead of scrolling away with the content.
 */
package com.obdera.med.safe.health.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
	private ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// AbsoluteLayout params place the bar at x 0, y 0, full width and 5 px tall.
		// onScrollChanged later rewrites x and y.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT, 5, 0, 0));
		addView(progressBar);
		// The chrome client is installed here, so a later setWebChromeClient call replaces it and
		// the bar stops updating.
		this.setWebChromeClient(new ProgressChromeClient());
	}

	// 封装WebChromeClient为一个内部类
	public class ProgressChromeClient extends WebChromeClient {
		// 实时更新进度条
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden without setting its progress. A later load that reports
			// less than 100 makes it visible again.
			if (newProgress == 100) {
				progressBar.setVisibility(GONE);
			} else {
				if (progressBar.getVisibility() == GONE)
					progressBar.setVisibility(VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
		// With a scroll offset of t = 300, for example, the bar is placed at y 300, which is the
		// visible top of the scrolled content.
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

    @Deprecated
    @SuppressLint("NewApi")
	public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        // This constructor and the three-argument one never create progressBar, so
        // onScrollChanged or the chrome client would throw if used with them.
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ProgressWebView(Context context) {
        // This delegates with null attrs to the two-argument constructor, so this path does create
        // the bar.
        this(context, null);
    }

}
