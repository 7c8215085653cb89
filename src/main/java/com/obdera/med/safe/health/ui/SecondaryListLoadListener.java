/*
 * Paging listener for the list backed by postItems. A refresh sets isTopicLoading and requests
 * offset 0 with code 111. A load-more requests from postItems.size() with code 222.
 */
package com.obdera.med.safe.health.ui;

import com.obdera.med.safe.view.xlistview.XListView.XListViewListener;

class SecondaryListLoadListener implements XListViewListener {
    final CommonSafePeriodActivity activity;

    SecondaryListLoadListener(CommonSafePeriodActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
        activity.isTopicLoading = true;
        activity.requestTopics(activity.currentPage, 0, 111);
    }

    public void onLoadMore() {
        // Nothing is requested while postItems is null or empty.
        if (activity.postItems != null && activity.postItems.size() > 0) {
            activity.requestTopics(activity.currentPage, activity.postItems.size(), 222);
        }
    }
}
