/*
 * Handles loader results for a MainOtherView's topic list by message code: 104 is a failed load,
 * 109 means there is nothing newer, and 103 carries a list of topics. The 104 and 109 branches
 * stop both the refresh and load-more indicators. For a 103 message, arg1 tells whether the data
 * replaces the list (111) or extends it (222).
 */
package com.obdera.med.safe.app.view;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.obdera.med.safe.R;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;

import java.util.ArrayList;

/**
 * 主页，其他Fragment的消息处理
 */
class MainOtherMessageHandler implements MessageCallback {
    final MainOtherView view;

    MainOtherMessageHandler(MainOtherView view) {
        this.view = view;
    }

    @Override
    public void deliver(Message msg) {
        switch (msg.what) {
        case 104:
            view.toaster.showToast((Activity) view.context,
                    R.drawable.face_author_fial, "新帖在路上被拦截了，下拉刷新再试试");
            view.listView.stopLoadMore();
            view.listView.stopRefresh();
            view.showNoMoreData();
            break;
        case 109:
            view.toaster.showToast((Activity) view.context,
                    R.drawable.face_wechat, "已经是最新数据");
            int requestType = msg.arg1;
            view.showNoMoreData();
            view.listView.stopLoadMore();
            view.listView.stopRefresh();
            break;
        case 103:
            ArrayList<TopicItem> datas = (ArrayList<TopicItem>) msg.obj;
            int type = msg.arg1;
            if (datas != null && !datas.isEmpty()) {
                // A page of fewer than 20 items is treated as the last one, while a full page of
                // 20 brings back the pull-up hint; null or empty data leaves the list untouched.
                if (datas.size() < 20) {
                    view.showNoMoreData();
                } else {
                    view.listView.setFootIcon(View.GONE,
                            R.drawable.loading_footer_hint_normal);
                    view.listView.setFootHintViewVisi(View.VISIBLE);
                    view.listView.setFootText("亲，上拉可以加载更多");
                }
                // Refresh results replace topicItems in place and are redrawn through
                // updateAdapter; load-more results go to appendTopics; any other type is ignored.
                if (type == 111) {
                    view.listView.stopRefresh();
                    view.topicItems.clear();
                    view.topicItems.addAll(datas);
                    view.updateAdapter();
                } else if (type == 222) {
                    view.listView.stopLoadMore();
                    view.appendTopics(datas);
                }
            }
            break;
        default:
            break;
        }
    }
}
