/*
 * Maps the list's pull-to-refresh and load-more gestures to reply requests on the article
 * activity.
 */
package com.obdera.med.safe.user.ui;

import com.obdera.med.safe.view.xlistview.XListView;

class ArticleRefreshListener implements XListView.XListViewListener {
    final ArticleActivity activity;

    ArticleRefreshListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Offset 0 reloads from the start. 111 is the arg1 value that ListLoadResultHandler treats
        // as a refresh.
        activity.requestReplies(0, 111);
    }

    @Override
    public void onLoadMore() {
        // The offset is the number of replies already held, so with 20 loaded the next page starts
        // at 20.
        activity.requestReplies(activity.replies.size(), 222);
    }
}
