/*
 * Opens the tapped notice in the activity's WebView in place of the list.
 */
package com.obdera.frame.systemnotice.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final SystemNoticeActivity activity;

	ItemClickListener(SystemNoticeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes activity.notices, the same list the adapter shows, so the two stay
		// aligned; the back key in the activity brings the list back.
		activity.listView.setVisibility(View.GONE);
		activity.webView.setWebViewClient(new NoticeWebViewClient(this));
		activity.webView.loadUrl(activity.notices.get(position).getUrl());
	}
}
