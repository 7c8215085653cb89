/*
 * Applies a loaded page of articles to one of CommonSafePeriodActivity's two lists. The message
 * packs the rows in obj and the request kind in arg1 (111 refresh, 222 load more). It holds the
 * row count in what and the target list in arg2 (1 for listView with topicItems, 2 for
 * postListView with postItems). Each branch first stops that list's spinner, then lets
 * handleLoadMessage end the handling before any rows change.
 */
package com.obdera.med.safe.health.ui;

import android.os.Message;
import android.view.View;

import com.obdera.med.safe.R;
import com.obdera.med.safe.ui.nav.MessageCallback;

import java.util.ArrayList;

/**
 * 处理文章列表加载结果
 */
class SafePeriodResultHandler implements MessageCallback {
    final CommonSafePeriodActivity activity;

    SafePeriodResultHandler(CommonSafePeriodActivity activity) {
        this.activity = activity;
    }

    public void deliver(Message message) {
        ArrayList items = (ArrayList) message.obj;
        int type = message.arg1;
        int size = message.what;
        int listType = message.arg2;

        if (listType == 1) {
            // Fewer than 20 rows means the last page: 12 rows shows the end icon and the "already
            // latest" text, while 20 rows shows the pull-up-for-more hint.
            if (size < 20) {
                activity.listView.setFootIcon(View.VISIBLE, R.string.safe_period_foot);
                activity.listView.setFootText("亲，已是最新数据");
            } else {
                activity.listView.setFootIcon(View.GONE, R.string.safe_period_foot);
                activity.listView.setFootText("亲，上拉可以加载更多");
            }
            if (type == 111) {
                activity.listView.setFootHintViewVisi(View.VISIBLE);
                activity.listView.stopRefresh();
                // A true return leaves the current rows and adapter untouched.
                if (activity.handleLoadMessage(message)) {
                    return;
                }

                // 收到新的信息,加入提示
                if (activity.isPostLoading) {
                    // isPostLoading is set by PrimaryListLoadListener's refresh; notifyNewTopics
                    // still sees the old rows because they are cleared only afterwards.
                    activity.notifyNewTopics(items, activity.topicItems);
                }
                activity.topicItems.clear();
                activity.topicItems.addAll(items);
                activity.updateTopicAdapter();
            } else if (type == 222) {
                activity.listView.stopLoadMore();
                if (activity.handleLoadMessage(message)) {
                    return;
                }
                // Load-more appends after the existing rows, matching the request offset, which
                // was the list size.
                activity.topicItems.addAll(items);
                activity.updateTopicAdapter();
            }
        } else if (listType == 2) {
            if (size < 20) {
                activity.postListView.setFootIcon(View.VISIBLE, R.string.safe_period_foot);
                activity.postListView.setFootText("亲，已是最新数据");
            } else {
                activity.postListView.setFootIcon(View.GONE, R.string.safe_period_foot);
                activity.postListView.setFootText("亲，上拉可以加载更多");
            }

            if (type == 111) {
                activity.postListView.stopRefresh();
                activity.postListView.setFootHintViewVisi(View.VISIBLE);
                if (activity.handleLoadMessage(message)) {
                    return;
                }
                // 收到新的信息,加入提示
                if (activity.isTopicLoading) {
                    activity.notifyNewTopics(items, activity.postItems);
                }
                activity.postItems.clear();
                activity.postItems.addAll(items);
                activity.updatePostAdapter();
            } else if (type == 222) {
                activity.postListView.stopLoadMore();
                if (activity.handleLoadMessage(message)) {
                    return;
                }
                // Load-more results for the post list go through mergeNewPosts rather than a plain
                // append.
                activity.mergeNewPosts(items);
            }

        }
    }
}
