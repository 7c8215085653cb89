/*
 * Paging listener for the list backed by topicItems. A refresh sets isPostLoading and requests
 * from offset 0 with code 111. A load-more requests from the current item count with code 222, the
 * codes SafePeriodResultHandler reads as refresh and load-more.
 */
package com.obdera.med.safe.health.ui;

import com.obdera.med.safe.view.xlistview.XListView.XListViewListener;

class PrimaryListLoadListener implements XListViewListener {
    final CommonSafePeriodActivity activity;

    PrimaryListLoadListener(CommonSafePeriodActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
        activity.isPostLoading = true;
        activity.requestTopics(activity.currentPage, 0, 111);
    }

    public void onLoadMore() {
        // Skipped while the list is null or empty; with 20 items loaded the next request starts at
        // offset 20.
        if (activity.topicItems != null && activity.topicItems.size() > 0) {
            activity.requestTopics(activity.currentPage, activity.topicItems.size(), 222);
        }
    }
}
