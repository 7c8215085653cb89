/*
 * Applies a finished page load to one of the two topic lists. msg.arg2 picks the list (1 for
 * myTopics, 2 for forumTopics), msg.arg1 the mode, msg.what the item count and msg.obj the
 * ArrayList of TopicItem. Mode 111, which the refresh listeners send with offset 0, replaces the
 * list; mode 222, which load-more sends with the current size as offset, appends to it. Any other
 * tab value does nothing, and any other mode only updates the footer.
 */
package com.obdera.med.safe.health.ui;

import android.os.Message;
import android.view.View;

import com.obdera.med.safe.R;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.health.entity.TopicItem;

import java.util.ArrayList;

class BabyPhotoMessageHandler implements MessageCallback {
    final BabyPhotoTopicsActivity activity;

    BabyPhotoMessageHandler(BabyPhotoTopicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deliver(Message msg) {
        ArrayList<TopicItem> items = (ArrayList) msg.obj;
        int mode = msg.arg1;
        int count = msg.what;
        int tab = msg.arg2;
        if (tab == 1) {
            // A count under 20, e.g. 12 items, shows the finish icon and the no-more-data text; 20
            // or more hides the icon and invites the user to pull up for more.
            if (count < 20) {
                activity.myTopicsListView.setFootIcon(View.VISIBLE, R.drawable.load_more_finish_selector);
                activity.myTopicsListView.setFootText("亲，已是最新数据");
            } else {
                activity.myTopicsListView.setFootIcon(View.GONE, R.drawable.load_more_finish_selector);
                activity.myTopicsListView.setFootText("亲，上拉可以加载更多");
            }
            if (mode == 111) {
                activity.myTopicsListView.setFootHintViewVisi(View.VISIBLE);
                activity.myTopicsListView.stopRefresh();
                // When handleLoadMessage returns true the branch stops here, so the list keeps its
                // old items; the spinner has already been stopped above.
                if (activity.handleLoadMessage(msg)) {
                    return;
                }
                // notifyNewTopics runs before the clear, so it sees the old myTopics contents next
                // to the new items.
                if (activity.hasForumTopics) {
                    activity.notifyNewTopics(items, activity.myTopics);
                }
                activity.myTopics.clear();
                activity.myTopics.addAll(items);
                activity.refreshMyAdapter();
            } else if (mode == 222) {
                activity.myTopicsListView.stopLoadMore();
                if (activity.handleLoadMessage(msg)) {
                    return;
                }
                activity.myTopics.addAll(items);
                activity.refreshMyAdapter();
            }
        } else if (tab == 2) {
            if (count < 20) {
                activity.forumListView.setFootIcon(View.VISIBLE, R.drawable.load_more_finish_selector);
                activity.forumListView.setFootText("亲，已是最新数据");
            } else {
                activity.forumListView.setFootIcon(View.GONE, R.drawable.load_more_finish_selector);
                activity.forumListView.setFootText("亲，上拉可以加载更多");
            }
            if (mode == 111) {
                activity.forumListView.stopRefresh();
                activity.forumListView.setFootHintViewVisi(View.VISIBLE);
                if (activity.handleLoadMessage(msg)) {
                    return;
                }
                if (activity.hasMyTopics) {
                    activity.notifyNewTopics(items, activity.forumTopics);
                }
                activity.forumTopics.clear();
                activity.forumTopics.addAll(items);
                activity.refreshForumAdapter();
            } else if (mode == 222) {
                activity.forumListView.stopLoadMore();
                if (activity.handleLoadMessage(msg)) {
                    return;
                }
                // Unlike the first list's append, this goes through appendNewTopics and
                // updateEmptyView rather than addAll and refreshForumAdapter.
                activity.appendNewTopics(items);
                activity.updateEmptyView();
            }
        }
    }
}
