/*
 * Drives the second list's pull gestures: a refresh sets hasMyTopics and reloads the current tab
 * from offset 0 in mode 111.
 */
package com.obdera.med.safe.health.ui;

import com.obdera.med.safe.view.xlistview.XListView;

class BabyPhotoSecondRefreshListener implements XListView.XListViewListener {
    final BabyPhotoTopicsActivity activity;

    BabyPhotoSecondRefreshListener(BabyPhotoTopicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.hasMyTopics = true;
        activity.loadPage(activity.currentTab, 0, 111);
    }

    @Override
    public void onLoadMore() {
        // Load-more uses the forumTopics size as the offset, e.g. 40 items request from 40; with
        // no forum topics nothing is requested.
        if (activity.forumTopics != null && activity.forumTopics.size() > 0) {
            activity.loadPage(activity.currentTab, activity.forumTopics.size(), 222);
        }
    }
}
