/*
 * Applies result messages to the user's reply list. cachedReplies holds the shown rows (drafts
 * first, then server replies), replies holds only server replies, and localReplies holds the
 * drafts. Message 102 carries a page in obj, with arg1 111 rebuilding the list and 222 appending.
 * These are the codes MyReplyLoadListener passes to requestReplies.
 */
package com.obdera.med.safe.user.view;

import com.obdera.med.safe.R;
import android.os.Message;

import com.obdera.med.safe.ui.nav.MessageCallback;

import java.util.ArrayList;

class MyReplyHandler implements MessageCallback
{
    final MyReplyView view;

    MyReplyHandler(MyReplyView view)
    {
        this.view = view;
    }

    @Override
    public void deliver(Message msg)
    {
        switch (msg.what)
        {
        case 100:
            this.view.refreshReplies();
            return;
        case 109:
            int param = msg.arg1;
            this.view.updateEmptyView();
            this.view.showNoMoreData();
            this.view.listView.stopLoadMore();
            this.view.listView.stopRefresh();
            // With arg1 111 the shown rows become the drafts from replyStore alone.
            if (param == 111)
            {
                this.view.localReplies.clear();
                this.view.localReplies = this.view.replyStore.getReplyDrafts();
                this.view.cachedReplies.clear();
                if (this.view.localReplies != null)
                    this.view.cachedReplies.addAll(this.view.localReplies);
            }
            return;
        case 104:
            this.view.showNoMoreData();
            this.view.listView.stopLoadMore();
            this.view.listView.stopRefresh();
            return;
        case 102:
            ArrayList replies = (ArrayList) msg.obj;
            int type = msg.arg1;
            if (replies == null || replies.isEmpty())
                return;

            // Fewer than 20 replies marks the last page, while a full page of 20 keeps the pull-up
            // hint.
            if (replies.size() < 20)
                this.view.showNoMoreData();
            else
            {
                this.view.listView.setFootIcon(8, R.drawable.refresh_finish);
                this.view.listView.setFootHintViewVisi(0);
                this.view.listView.setFootText("亲，上拉可以加载更多");
            }

            // Refresh empties all three lists. It rebuilds cachedReplies as drafts followed by the
            // new page, and replies receives only the page.
            if (type == 111)
            {
                this.view.listView.stopRefresh();
                this.view.cachedReplies.clear();
                this.view.adapter.notifyDataSetChanged();
                this.view.localReplies.clear();
                this.view.replies.clear();
                this.view.localReplies = this.view.replyStore.getReplyDrafts();
                this.view.cachedReplies.addAll(this.view.localReplies);
                this.view.replies.addAll(replies);
                this.view.cachedReplies.addAll(replies);
                this.view.refreshAdapter();
            }
            else if (type == 222)
            {
                this.view.listView.stopLoadMore();
                // Load-more grows replies, whose size is the next offset MyReplyLoadListener
                // requests, and leaves the shown rows to mergeReplies.
                this.view.replies.addAll(replies);
                this.view.mergeReplies(replies);
            }
            return;
        }
    }
}
