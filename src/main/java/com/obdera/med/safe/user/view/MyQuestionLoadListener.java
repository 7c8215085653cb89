/*
 * Turns the list's pull-to-refresh and pull-up gestures into requestTopics calls. Refresh starts
 * at offset 0 with code 111, and load-more starts at the count of cached server topics with code
 * 222.
 */
package com.obdera.med.safe.user.view;

import com.obdera.med.safe.view.xlistview.XListView;

/**
 * 下拉刷新和上拉加载监听器
 */
class MyQuestionLoadListener implements XListView.XListViewListener
{
    final MyQuestionView view;

    MyQuestionLoadListener(MyQuestionView view)
    {
        this.view = view;
    }

    @Override
    public void onLoadMore()
    {
        // Load-more does nothing until at least one server topic is cached, and drafts never count
        // toward the offset.
        if (this.view.cachedTopics != null && this.view.cachedTopics.size() > 0)
            this.view.requestTopics(107, this.view.cachedTopics.size(), 222);
    }

    @Override
    public void onRefresh()
    {
        this.view.requestTopics(107, 0, 111);
    }
}
