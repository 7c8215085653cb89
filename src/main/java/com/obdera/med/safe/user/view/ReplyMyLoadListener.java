package com.obdera.med.safe.user.view;

import com.obdera.med.safe.view.xlistview.XListView;

class ReplyMyLoadListener implements XListView.XListViewListener
{
    final ReplyMyView view;

    ReplyMyLoadListener(ReplyMyView view)
    {
        this.view = view;
    }

    @Override
    public void onLoadMore()
    {
        // The offset is the number of loaded items. 111 is the request code for this list (the
        // reply list parser).
        this.view.requestReplies(111, this.view.replyItems.size(), 222);
    }

    @Override
    public void onRefresh()
    {
        this.view.requestReplies(111, 0, 111);
    }
}
