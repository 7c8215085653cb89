/*
 * Passes XListView pull events to requestTopics with code 108: a refresh starts at offset 0 tagged
 * 111, and load-more continues from the current topic count tagged 222.
 */
package com.obdera.med.safe.app.view;

import com.obdera.med.safe.view.xlistview.XListView;

/**
 * 主页，其他Fragment的ListView响应事件
 */
class MainOtherListListener  implements XListView.XListViewListener {
    final MainOtherView view;

    MainOtherListListener(MainOtherView view) {
        this.view = view;
    }

    @Override
    public void onRefresh() {
        view.requestTopics(108, 0, 111);
    }

    @Override
    public void onLoadMore() {
        view.requestTopics(108,
        		view.topicItems.size(), 222);
    }
}
