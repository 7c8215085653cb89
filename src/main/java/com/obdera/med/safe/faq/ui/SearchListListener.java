/*
 * Maps list gestures to searches: load-more passes the current result count as the offset with
 * type 222, and refresh starts over at 0 with type 111.
 */
package com.obdera.med.safe.faq.ui;

import com.obdera.med.safe.view.xlistview.XListView;

class SearchListListener implements XListView.XListViewListener {
    final SearchActivity activity;

    SearchListListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        this.activity.loadTopics(this.activity.topics.size(), 222);
    }

    @Override
    public void onRefresh() {
        activity.loadTopics(0, 111);
    }
}
