/*
 * Both gestures call requestTopics with the same first argument; the second, 111 or 222, comes
 * back in arg1 and tells AnswerPartsHandler whether to replace or extend the list.
 */
package com.obdera.med.safe.faq.ui;

import com.obdera.med.safe.view.xlistview.XListView;

/**
 * Pull down reloads the forum's first page; pull up asks for the topics older than the last one.
 */
class AnswerPartsRefreshListener implements XListView.XListViewListener {

    final AnswerPartsActivity activity;

    AnswerPartsRefreshListener(AnswerPartsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestTopics(0, 111);
    }

    @Override
    public void onLoadMore() {
        // An empty list has no last topic to page from.
        if (activity.topics.size() > 0) {
            activity.requestTopics(0, 222);
        } else {
            // Ends the load-more spinner that the gesture started.
            activity.listView.stopLoadMore();
        }
    }
}
