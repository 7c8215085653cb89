/*
 * Every answer first stops both the refresh and the load-more spinners, then lets
 * AnswerPartsActivity.handleRequestMessage take any message it claims; only code 103 reaches the
 * list update below.
 */
package com.obdera.med.safe.faq.ui;

import android.os.Message;
import android.view.View;

import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;

import java.util.ArrayList;

/**
 * The forum's topic list answers: 103 with topics (arg1 111 a refresh that replaces the list, 222
 * a further page), 109 nothing new, 104 failed.
 */
class AnswerPartsHandler implements MessageCallback {

    final AnswerPartsActivity activity;

    AnswerPartsHandler(AnswerPartsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void deliver(Message msg) {
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        if (activity.handleRequestMessage(msg)) {
            return;
        }
        if (msg.what != 103) {
            return;
        }
        ArrayList<TopicItem> result = (ArrayList<TopicItem>) msg.obj;
        if (msg.arg1 == 111) {
            // Called before the old topics are cleared, while the previous list is still in place.
            activity.showNewTopicCount(result);
            activity.topics.clear();
            activity.topics.addAll(result);
            activity.refreshAdapter();
        } else if (msg.arg1 == 222) {
            // A further page goes through appendNewTopics instead of replacing the list.
            activity.appendNewTopics(result);
        }
        // a page shorter than the page size of 20 is the last one
        activity.listView.setFootHintViewVisi(View.VISIBLE);
        // Example: a page of 7 topics shows the latest-data hint, and a page of 20 invites another
        // pull.
        if (result.size() < 20) {
            activity.listView.setFootText("亲，已是最新数据");
        } else {
            activity.listView.setFootText("亲，上拉可以加载更多");
        }
    }
}
