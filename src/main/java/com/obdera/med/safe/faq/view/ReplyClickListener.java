/*
 * Scrolls the fragment's list so that position 2 shows when the reply count is tapped;
 * fragment.listView is read at tap time.
 */
package com.obdera.med.safe.faq.view;

import android.view.View;

/**
 * The header's reply count: the list moves to the first reply, which follows the two header rows.
 */
class ReplyClickListener implements View.OnClickListener {
	final WjArticleViewFragment fragment;

	ReplyClickListener(WjArticleViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.listView.setSelection(2);
	}
}
