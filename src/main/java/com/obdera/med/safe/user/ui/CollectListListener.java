/*
 * Starts topic loads for UserCollectActivity's pull-to-refresh list; refresh asks from offset 0,
 * load-more from the number already shown, e.g. 20 after one full page.
 */
package com.obdera.med.safe.user.ui;

import com.obdera.med.safe.view.xlistview.XListView;

class CollectListListener  implements XListView.XListViewListener {

    final UserCollectActivity activity;

    CollectListListener(UserCollectActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onRefresh() {
        // XListView下拉刷新
        activity. topicLoader.loadMyInterests(0, 0, activity.sessionKey);

    }

    @Override
    public void onLoadMore() {
        activity. topicLoader.loadMyInterests(activity. topics.size(), 1, activity.sessionKey);
    }

}
