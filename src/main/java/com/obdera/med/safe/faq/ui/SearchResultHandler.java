/*
 * Applies a search response to the search screen: arg1 is the total hit count, what is compared
 * with the page size 20, and arg2 is the request type. Type 111 replaces the results and type 222
 * appends them. In both cases handleLoadError may consume the message first.
 */
package com.obdera.med.safe.faq.ui;

import com.obdera.med.safe.R;
import android.os.Message;

import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;

import java.util.ArrayList;

class SearchResultHandler implements MessageCallback {
    final SearchActivity activity;

    SearchResultHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deliver(Message message) {
        ArrayList<TopicItem> list = (ArrayList) message.obj;
        int count = message.arg1;
        int requestType = message.arg2;
        int size = message.what;
        // A negative count leaves the summary text unchanged.
        if (count >= 0) {
            activity.emptyView.setText("“" + activity.keyword + "” 共有 " + count + "条 搜索结果");
        }
        // Fewer than 20 items marks the end: the footer icon is shown (0 is View.VISIBLE) with the
        // up-to-date text. A full page hides the icon (8 is View.GONE) and invites a pull up for
        // more.
        if (size < 20) {
            activity.resultList.setFootIcon(0, R.drawable.refresh_finish);
            activity.resultList.setFootText("亲，已是最新数据");
        } else {
            activity.resultList.setFootIcon(8, R.drawable.refresh_finish);
            activity.resultList.setFootText("亲，上拉可以加载更多");
        }
        if (requestType == 111) {
            activity.resultList.stopRefresh();
            activity.resultList.setFootHintViewVisi(0);
            if (activity.handleLoadError(message)) {
                return;
            }
            activity.topics.clear();
            activity.topics.addAll(list);
            activity.topics.isEmpty();
            activity.refreshAdapter();
        } else if (requestType == 222) {
            activity.resultList.stopLoadMore();
            if (activity.handleLoadError(message)) {
                return;
            }
            activity.topics.addAll(list);
            activity.refreshAdapter();
        }
    }
}
