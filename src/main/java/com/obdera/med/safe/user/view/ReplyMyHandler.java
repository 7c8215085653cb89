/*
 * Applies result messages to the replies-to-me list held in replyItems. Message 102 carries a page
 * in obj. arg1 111 replaces the list, and 222 appends through mergeReplies; these match the codes
 * ReplyMyLoadListener passes to requestReplies. The other handled codes reload the data, or show
 * the latest hint, stop the loading indicators and update the empty view.
 */
package com.obdera.med.safe.user.view;

import com.obdera.med.safe.R;
import android.os.Message;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.user.ui.AboutUserActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

class ReplyMyHandler implements MessageCallback
{
    final ReplyMyView view;

    ReplyMyHandler(ReplyMyView view)
    {
        this.view = view;
    }

    @Override
    public void deliver(Message msg)
    {
        switch (msg.what)
        {
        case 100:
            this.view.loadData();
            return;
        case 109:
            this.view.showLatestHint();
            this.view.listView.stopLoadMore();
            this.view.listView.stopRefresh();
            this.view.updateEmptyView();
            return;
        case 104:
            this.view.showLatestHint();
            this.view.updateEmptyView();
            this.view.listView.stopLoadMore();
            this.view.listView.stopRefresh();
            return;
        case 102:
            ArrayList replies = (ArrayList) msg.obj;
            int type = msg.arg1;
            // An empty page on refresh clears the list. An empty page on load-more leaves it
            // unchanged, and either way the indicators stop.
            if (replies == null || replies.isEmpty())
            {
                if (type == 111)
                {
                    this.view.replyItems.clear();
                    this.view.refreshAdapter();
                }
                this.view.listView.stopLoadMore();
                this.view.listView.stopRefresh();
                this.view.updateEmptyView();
                return;
            }
            this.view.updateEmptyView();
            // The tab label is set unless it reads Ta关注的. A stored count above 0 is shown in
            // brackets, so a count of 3 gives 回复我的(3).
            if (!AboutUserActivity.replyTab.getText().equals("Ta关注的"))
                if (AppPreferences.getInstance().getReplymyNum() > 0)
                    AboutUserActivity.replyTab.setText("回复我的(" + AppPreferences.getInstance().getReplymyNum() + ")");
                else
                    AboutUserActivity.replyTab.setText("回复我的");
            // After a refresh the footer shows the pull-up hint whatever the page size, unlike
            // load-more below.
            if (type == 111)
            {
                this.view.listView.setFootIcon(8, R.drawable.refresh_finish);
                this.view.listView.setFootHintViewVisi(0);
                this.view.listView.setFootText("亲，上拉可以加载更多");
                this.view.listView.stopRefresh();
                this.view.replyItems.clear();
                this.view.replyItems.addAll(replies);

                this.view.refreshAdapter();
                // A new Timer runs RefreshTimeTask once, 2000 ms later, on the Timer's own
                // background thread.
                Timer timer = new Timer();
                TimerTask task = this.view.new RefreshTimeTask();
                timer.schedule(task, 2000L);
            }
            else if (type == 222)
            {
                this.view.listView.stopLoadMore();
                this.view.mergeReplies(replies);

                // On load-more a short page, for example 7 items, shows the latest-data hint,
                // while exactly 20 keeps the pull-up hint.
                if (replies.size() < 20)
                    this.view.showLatestHint();
                else
                {
                    this.view.listView.setFootIcon(8, R.drawable.refresh_finish);
                    this.view.listView.setFootHintViewVisi(0);
                    this.view.listView.setFootText("亲，上拉可以加载更多");
                }

            }
            this.view.updateEmptyView();
            return;
        }
    }
}
