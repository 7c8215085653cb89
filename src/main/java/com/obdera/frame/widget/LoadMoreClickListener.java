/*
 * Forwards every click to the EListView's startLoadMore and keeps no state of its own.
 */
package com.obdera.frame.widget;

import android.view.View;

/** A click on the footer loads more, as a pull up does. */
class LoadMoreClickListener implements View.OnClickListener {
	final EListView listView;

	LoadMoreClickListener(EListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
