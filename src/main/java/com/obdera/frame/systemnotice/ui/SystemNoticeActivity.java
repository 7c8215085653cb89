/*
 * Base screen that requests system notices for a source named by the subclass and shows them in a
 * list; tapping an item swaps the list for a WebView showing that notice. Subclasses supply
 * getSourceName and the loading indicator, which NoticeLoadCallback drives around the request, and
 * results arrive through showNotices.
 */
package com.obdera.frame.systemnotice.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.res.IdRes;
import app.res.LayoutRes;
import app.notice.model.SystemNotice;
import app.notice.net.NoticeLoader;
import app.notice.ui.NoticeAdapter;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("NewApi")
public abstract class SystemNoticeActivity extends Activity {
	private NoticeAdapter adapter;
	ListView listView;
	WebView webView;
	/**
	 * The adapter and ItemClickListener share this list, so it is only ever refilled in place,
	 * never replaced.
	 */
	List<SystemNotice> notices = new ArrayList<SystemNotice>();
	private LinearLayout titleAdded;
	/**
	 * Created during construction with this activity and attached to the list in initViews.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.systemnotice_layout);
		loadNotices();
		initViews();
	}

	protected abstract String getSourceName();

	private void loadNotices() {
		// The request starts before initViews runs, so the callback relies on listView and adapter
		// being set by the time results arrive.
		NoticeLoader.PlatformSource category = new NoticeLoader.PlatformSource();
		category.name = getSourceName();
		NoticeLoader loader = new NoticeLoader(this, new NoticeLoadCallback(
				this), category);
		loader.requestNotices();
	}

	protected abstract void showLoading();

	protected abstract void hideLoading();

	private void initViews() {
		listView = (ListView) findViewById(IdRes.listView);
		adapter = new NoticeAdapter(this, notices);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		webView = (WebView) findViewById(IdRes.webView);
		// The WebView starts hidden, so the list is shown first.
		webView.setVisibility(View.GONE);
		titleAdded = (LinearLayout)findViewById(IdRes.title_added);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen from the list, but from a notice it returns to the list; back
			// is always consumed, while other keys return false without calling super.
			if (listView.getVisibility() == View.VISIBLE) {
				this.finish();
			} else {
				webView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			return true;
		}
		return false;
	}

	public void showNotices(List<SystemNotice> data) {
		// A null result is ignored and the current notices stay; otherwise the list is refilled
		// and the adapter is told to redraw.
		if (data != null) {
			notices.clear();
			notices.addAll(data);
			adapter.notifyDataSetChanged();
		}
	}
}
