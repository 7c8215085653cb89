/*
 * Feeds pull-to-refresh and load-more into loadTopics.
 */
package com.obdera.med.safe.faq.view;

import com.obdera.med.safe.view.xlistview.XListView;

class OtherQuestionRefreshListener implements XListView.XListViewListener {

	final OtherQuestionView view;
	
	OtherQuestionRefreshListener(OtherQuestionView view){
		this.view = view;
	}
	
	@Override
	public void onLoadMore() {
		// Load more uses the current item count as the offset with mode 222, while refresh starts
		// at offset 0 with mode 111.
		view.loadTopics(107, view.items.size(),
				222);
	}

	@Override
	public void onRefresh() {
		view.loadTopics(107, 0, 111);
	}
	
}
