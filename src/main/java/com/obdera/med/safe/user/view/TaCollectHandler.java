/*
 * Applies results for TaCollectView's collected-topic list. Message 1 stores forumIds, which
 * TaCollectLoadListener passes on every later request. Message 5 carries a List of TopicItem in
 * obj. arg1 1, the value load-more passes, appends new topics, and any other value replaces the
 * list. Messages 6 and 2 stop loading, update the empty view and show a failure toast.
 */
package com.obdera.med.safe.user.view;

import com.obdera.med.safe.R;
import android.app.Activity;
import android.os.Message;

import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.health.entity.TopicItem;

import java.util.Iterator;
import java.util.List;

/**
 * 获取Ta收藏结果处理器
 */
class TaCollectHandler implements MessageCallback
{
    final TaCollectView view;

    TaCollectHandler(TaCollectView view)
    {
        this.view = view;
    }

    @Override
    public void handle(Message msg)
    {
        switch (msg.what)
        {
        case 1:
            this.view.forumIds = ((String) msg.obj);
            return;
        case 5:
            List data = (List) msg.obj;
            this.view.listView.setFootHintViewVisi(0);
            // obj must be a non-null List, since size() is called on it at once.
            if (data.size() > 0)
            {

                // A page under 20 shows the latest-data footer, and a full page shows the pull-up
                // hint.
                if (data.size() < 20)
                {
                    this.view.listView.setFootIcon(0, R.drawable.refresh_finish);
                    this.view.listView.setFootText("亲，已是最新数据");
                }
                else
                {
                    this.view.listView.setFootIcon(8, R.drawable.refresh_finish);
                    this.view.listView.setFootText("亲，上拉可以加载更多");
                }

                // Replace branch: collectedTopics is cleared and refilled with the page, and
                // stopLoading ends the refresh indicator.
                if (msg.arg1 != 1)
                {

                    if (data != null)
                        this.view.collectedTopics.clear();
                    this.view.collectedTopics.addAll(data);
                    this.view.adapter.notifyDataSetChanged();
                    this.view.listView.stopLoading();
                }
                else
                {
                    this.view.listView.stopLoadMore();
                    if (this.view.collectedTopics.size() > 0)
                    {
                        // Load-more skips topics whose id is already listed. The check costs
                        // O(n·m).
                        Iterator itor = data.iterator();
                        while (itor.hasNext())
                        {
                            TopicItem item = (TopicItem) itor.next();
                            // 跳过已在列表中的主题
                            boolean flag = false;
                            Iterator itemor = this.view.collectedTopics.iterator();
                            while (itemor.hasNext())
                            {
                                TopicItem listed = (TopicItem) itemor.next();
                                // Matching is by topic id, and the scan continues past a match.
                                // For example, a page with ids 7 and 9 checked against a list
                                // holding 7 adds only 9.
                                if (item.getTopicId() == listed.getTopicId())
                                    flag = true;
                            }
                            if (!flag)
                                this.view.collectedTopics.add(item);
                        }
                    }
                    else
                        this.view.collectedTopics.addAll(data);
                    this.view.adapter.notifyDataSetChanged();
                }
            }
            else
            {
                // An empty page keeps the list, ends the indicator for the request kind and
                // updates the empty view.
                if (msg.arg1 == 1)
                    this.view.listView.stopLoadMore();
                else
                    this.view.listView.stopLoading();
                this.view.updateEmptyView();
            }

            return;
        case 6:
            this.view.listView.stopLoading();
            this.view.updateEmptyView();
            this.view.messageHelper.showToast((Activity) this.view.context, R.drawable.toast_info, "获取关注失败");
            return;
        case 2:
            this.view.listView.stopLoading();
            this.view.updateEmptyView();
            this.view.messageHelper.showToast((Activity) this.view.context, R.drawable.toast_info, "网络连接超时");
            return;
        }
    }
}
