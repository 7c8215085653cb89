/*
 * Requests collected topics through forumService.loadMyInterests with an offset, 1 for load-more
 * or 0 for refresh, and the forumIds last stored by TaCollectHandler.
 */
package com.obdera.med.safe.user.view;

import com.obdera.med.safe.view.xlistview.XListView;

/**
 * 下拉刷新和上拉加载监听器
 */
class TaCollectLoadListener implements XListView.XListViewListener
{
    final TaCollectView view;

    TaCollectLoadListener(TaCollectView view)
    {
        this.view = view;
    }

    @Override
    public void onLoadMore()
    {
        // The offset is the count already listed, so 20 loaded topics requests from 20.
        this.view.forumService.loadMyInterests(this.view.collectedTopics.size(), 1, this.view.forumIds);
    }

    @Override
    public void onRefresh()
    {
        this.view.forumService.loadMyInterests(0, 0, this.view.forumIds);
    }
}
