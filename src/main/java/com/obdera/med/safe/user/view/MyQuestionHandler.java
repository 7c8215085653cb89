/*
 * Applies result messages to the user's own question list in MyQuestionView and keeps its three
 * lists in step: cachedTopics holds server topics, localTopics holds drafts from topicStore, and
 * topics holds the shown rows with drafts first. Message 102 carries a page in obj, and arg1 111
 * rebuilds the list while 222 appends. These are the codes MyQuestionLoadListener passes to
 * requestTopics. The other codes trigger a refresh, or stop the loading indicators and show the
 * no-more-data state.
 */
package com.obdera.med.safe.user.view;

import com.obdera.med.safe.R;
import android.os.Message;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.user.ui.AboutUserActivity;

import java.util.ArrayList;

/**
 * 我的提问回调
 */
class MyQuestionHandler implements MessageCallback
{
    final MyQuestionView view;

    MyQuestionHandler(MyQuestionView view)
    {
        this.view = view;
    }

    @Override
    public void deliver(Message msg)
    {
        switch (msg.what)
        {
        case 100:
            this.view.refreshTopics();
            return;
        case 109:
            int param = msg.arg1;
            this.view.showNoMoreData();
            this.view.listView.stopLoadMore();
            this.view.listView.stopRefresh();
            this.view.updateEmptyView();
            // With arg1 111 the shown rows are rebuilt from the drafts alone, with no server
            // topics.
            if (param == 111)
            {
                this.view.localTopics.clear();
                this.view.topics.clear();
                this.view.localTopics = this.view.topicStore.getDrafts();
                if (this.view.localTopics != null)
                    this.view.topics.addAll(this.view.localTopics);
                this.view.refreshAdapter();
            }
            return;
        case 104:
            this.view.listView.stopLoadMore();
            this.view.listView.stopRefresh();
            this.view.showNoMoreData();
            return;
        case 102:
            // lastTime is emptied when a page arrives. The click listener refuses to open a draft
            // whose author equals a non-empty lastTime.
            this.view.lastTime = "";
            ArrayList data = (ArrayList) msg.obj;
            int state = msg.arg1;
            // A null or empty page returns before any footer, indicator or list update.
            if (data == null || data.isEmpty())
                return;
            int qnum = AppPreferences.getInstance().getMytopicsNum();
            if (qnum > 0)
                AboutUserActivity.questionTab.setText("我的提问(" + qnum + ")");
            this.view.topicStore.addMemberTopics(data, PageExtra.getUserId());
            // A page shorter than 20 means there is nothing more to fetch. For example, 13 items
            // shows the no-more-data footer, while 20 keeps the pull-up hint.
            if (data.size() < 20)
                this.view.showNoMoreData();
            else
            {
                this.view.listView.setFootIcon(8, R.drawable.refresh_finish);
                this.view.listView.setFootHintViewVisi(0);
                this.view.listView.setFootText("亲，上拉可以加载更多");
            }

            // Refresh replaces cachedTopics with the page and rebuilds topics as drafts followed
            // by server topics. This order is the one the click listener relies on when it
            // computes startIndex.
            if (state == 111)
            {
                this.view.listView.stopRefresh();
                this.view.cachedTopics.clear();
                this.view.cachedTopics.addAll(data);
                this.view.topics.clear();
                this.view.adapter.notifyDataSetChanged();
                this.view.localTopics.clear();
                // localTopics is replaced by a new draft list, which may be null, as the check
                // below allows.
                this.view.localTopics = this.view.topicStore.getDrafts();
                if ((this.view.localTopics != null) && (this.view.localTopics.size() > 0))
                    this.view.topics.addAll(this.view.localTopics);
                if ((this.view.cachedTopics != null) && (this.view.cachedTopics.size() > 0))
                    this.view.topics.addAll(this.view.cachedTopics);
                this.view.refreshAdapter();
            }
            else if (state == 222)
            {
                this.view.listView.stopLoadMore();
                // On load-more the page goes to mergeTopics instead of being added here.
                this.view.mergeTopics(data);
            }

            // Item clicks are bound again after every non-empty page.
            this.view.bindItemClicks();
            return;
        }
    }
}
