/*
 * Applies loading results to the other-questions view by message code. Codes 104 and 109 end pull
 * states and mark no more data. Code 100 shows loading. Code 102 carries a list of TopicItem in
 * obj and a mode in arg1, which OtherQuestionRefreshListener sets to 111 for refresh and 222 for
 * load more.
 */
package com.obdera.med.safe.faq.view;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import com.obdera.med.safe.R;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;

/**
 * 处理界面刷新数据跟新的handler
 */
class OtherQuestionHandler implements MessageCallback {

	final OtherQuestionView view;
	
	OtherQuestionHandler(OtherQuestionView view) {
		this.view = view;
	}

	
	@Override
	@SuppressWarnings("unchecked")
	public void deliver(Message msg) {
		int messageCode = msg.what;
		switch (messageCode) {
		case 104:
			view.listView.stopLoadMore();
			view.listView.stopRefresh();
			view.setNoMoreData();
			break;
		case 109:
			view.setNoMoreData();
			view.finishLoading();
			view.listView.stopLoadMore();
			view.listView.stopRefresh();
			break;
		case 100:
			view.startLoading();
			break;
		case 102:
			view.pendingMessage = "";
			ArrayList<TopicItem> itemList = (ArrayList<TopicItem>) msg.obj;
			int isRefresh = msg.arg1;
			if (itemList != null && !itemList.isEmpty()) {
				// Pages hold up to 20 topics. A shorter page, such as 12, means the end is
				// reached; a full page of 20 shows the pull-up footer.
				if (itemList.size() < 20) {
					view.setNoMoreData();
				} else {
					view.listView.setFootIcon(8, R.drawable.transparent);
					view.listView.setFootHintViewVisi(View.VISIBLE);
					view.listView.setFootText("亲，上拉可以加载更多");
				}
				// 111 replaces the whole list, while 222 appends the new page after the existing
				// items.
				if (isRefresh == 111) {
					view.listView.stopRefresh();
					view.items.clear();
					view.items.addAll(itemList);
					view.refreshList();
				} else if (isRefresh == 222) { 
					view.listView.stopLoadMore();
					view.appendItems(itemList);
				}
				view.refreshFooter();
			}
			// Runs for every 102 message, including a null or empty list, which leaves items and
			// the footer untouched.
			view.finishLoading();
			break;
		default:
			break;
		}
	}
	
}
