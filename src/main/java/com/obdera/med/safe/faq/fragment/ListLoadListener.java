/*
 * Turns XListView pull gestures into forum-list requests. Pull-down asks for the first page with
 * tag 111; pull-up asks, with tag 222, for the page after the current rows, and only when rows
 * exist.
 */
package com.obdera.med.safe.faq.fragment;

import com.obdera.med.safe.view.xlistview.XListView;

class ListLoadListener implements XListView.XListViewListener {
    final FaqViewPagerFragment fragment;

    ListLoadListener(FaqViewPagerFragment faqViewPagerFragment) {
        this.fragment = faqViewPagerFragment;
    }

    @Override
    public void onLoadMore() {
        if (fragment.topicList != null && fragment.topicList.size() > 0) {
            fragment.requestTopics(108, fragment.topicList.size(), 222);
        }

    }

    @Override
    public void onRefresh() {
        fragment.requestTopics(108, 0, 111);
    }
}
