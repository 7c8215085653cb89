/*
 * Maps pull-to-refresh to requestReplies from offset 0 with code 111. Pull-up maps to a request
 * from replies.size(), the number of server replies loaded, with code 222.
 */
package com.obdera.med.safe.user.view;

import com.obdera.med.safe.view.xlistview.XListView;

class MyReplyLoadListener implements XListView.XListViewListener
{
    final MyReplyView view;

    MyReplyLoadListener(MyReplyView view)
    {
        this.view = view;
    }

    @Override
    public void onLoadMore()
    {
        this.view.requestReplies(110, this.view.replies.size(), 222);
    }

    @Override
    public void onRefresh()
    {
        this.view.requestReplies(110, 0, 111);
    }
}
