/*
 * Pull gestures for the message list. Refresh reruns loadMessages, and load-more raises
 * loadedPageCount and re-renders from stored history without a request.
 */
package com.obdera.jpush.ui;

import com.obdera.med.safe.view.xlistview.XListView;

class MsgPullListener implements XListView.XListViewListener {
	final MsgInfoFragment fragment;

	MsgPullListener(MsgInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadMessages();
	}

	@Override
	public void onLoadMore() {
		// 上拉加载下一页（每页6条）
		fragment.loadedPageCount++;
		fragment.showMessageList();
	}

}
