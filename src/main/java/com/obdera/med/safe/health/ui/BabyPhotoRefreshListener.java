/*
 * Drives the first list's pull gestures: a refresh sets hasForumTopics and reloads the current tab
 * from offset 0 in mode 111.
 */
package com.obdera.med.safe.health.ui;

import com.obdera.med.safe.view.xlistview.XListView;

class BabyPhotoRefreshListener implements XListView.XListViewListener {
    final BabyPhotoTopicsActivity activity;

    BabyPhotoRefreshListener(BabyPhotoTopicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.hasForumTopics = true;
        activity.loadPage(activity.currentTab, 0, 111);
    }

    @Override
    public void onLoadMore() {
        // Load-more uses the myTopics size as the offset, e.g. 20 loaded items request from 20; a
        // null or empty list sends nothing.
        if (activity.myTopics != null && activity.myTopics.size() > 0) {
            activity.loadPage(activity.currentTab, activity.myTopics.size(), 222);
        }
    }
}
