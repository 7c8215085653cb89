/*
 * Applies results posted to UserCollectActivity's message callback, keyed by msg.what, to the
 * activity's topic list, adapter, list footer and dialogs. Load results either append a page or
 * replace the list, while load failures fall back to topics kept by favoriteChecker.
 */
package com.obdera.med.safe.user.ui;

import android.os.Message;
import android.view.View;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.health.entity.TopicItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class CollectHandler implements MessageCallback {

    final UserCollectActivity activity;

    CollectHandler(UserCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Message msg) {
        switch (msg.what) {
            case 1:
                // The stored session key is passed to every later loadMyInterests call from this
                // class and from CollectListListener.
                activity.sessionKey = (String) msg.obj;
                break;
            case 2:
                activity.listView.stopLoading();
                // On timeout an empty list is filled from the locally kept favorites of
                // PageExtra.getUserId(), so the screen shows something offline.
                if (activity.topics.size() == 0) {
                    activity.topics.addAll(activity.favoriteChecker.getFavoriteTopics(PageExtra.getUserId()));
                    activity.collectAdapter.notifyDataSetChanged();
                }
                activity.loadingHelper.showToast(activity, R.drawable.frame_alert, "网络连接超时");
                break;
            case 3:// 取消关注
                // Checked positions are collected first and removed with removeAll afterwards, so
                // the positions still index the unchanged topics list during the loop;
                // iterator.remove drops each checked entry without breaking the iteration.
                Iterator<Map.Entry<Integer, Boolean>> iterator =activity.collectAdapter.checkedStates.entrySet().iterator();
                List<TopicItem> tempList = new ArrayList<TopicItem>();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Boolean> entry = iterator.next();
                    int position = entry.getKey();
                    Boolean checked = entry.getValue();
                    if (checked) {
                        tempList.add(activity.topics.get(position));
                        iterator.remove();
                    }
                }
                activity.topics.removeAll(tempList);
                // After the removal the first page is reloaded (offset 0, mode 0), edit mode is
                // reset to 0 and the delete bar is hidden.
                activity.topicLoader.loadMyInterests(0, 0, activity.sessionKey);
                UserCollectActivity.editMode = 0;
                activity.progressDialog.dismiss();
                activity.loadingHelper.showToast(activity, R.drawable.frame_smile, "已取消关注");
                activity.deleteBar.setVisibility(View.GONE);
                activity.manageToggle.setText("管理");
                activity.collectAdapter.notifyDataSetChanged();
                break;
            // 取消关注失败
            case 4:
                activity.progressDialog.dismiss();
                activity.collectAdapter.notifyDataSetChanged();
                activity.loadingHelper.showToast(activity, R.drawable.frame_alert, "操作失败，请重试");
                break;
            // 每次取20条
            case 5:
                List<TopicItem> collectList = (List<TopicItem>) msg.obj;
                // Each page received is also saved locally under the activity's userId, which is
                // what the failure cases read back.
                activity.favoriteChecker.addAllFavorites((ArrayList<TopicItem>) collectList, activity.userId);
                activity.listView.setFootHintViewVisi(View.VISIBLE);
                // A page shorter than 20 is treated as the last one: 12 items show the finished
                // icon, while exactly 20 items still offer loading more.
                if (collectList.size() < 20) {// 全部加载完毕
                    activity.listView.setFootIcon(View.VISIBLE, R.drawable.example_footer_finish);
                    activity.listView.setFootText("亲，已是最新数据");
                }else {
                    activity.listView.setFootIcon(View.GONE, R.drawable.example_footer_finish);
                    activity.listView.setFootText("亲，上拉可以加载更多");
                }
                // An arg1 of 1 appends, skipping any item whose topic id is already listed; each
                // new item is compared with every listed item. Any other arg1 replaces the list
                // and clears the checked states.
                if (msg.arg1 == 1) {// XListView上拉加载
                    activity.listView.stopLoading();
                    if (activity.topics.size() > 0) {
                        for (TopicItem tempItem : collectList) {
                            boolean isContain = false;
                            long num = tempItem.getTopicId();
                            for (TopicItem item : activity.topics) {
                                long typeId = item.getTopicId();
                                if (num == typeId) {
                                    isContain = true;
                                    break;
                                }
                            }
                            if (!isContain) {
                                activity.topics.add(tempItem);
                            }
                        }
                    } else {
                        activity.topics.addAll(collectList);
                    }
                    activity.collectAdapter.notifyDataSetChanged();
                } else {// XListView下拉刷新
                    if (collectList != null) {
                        activity.topics.clear();
                        activity.collectAdapter.checkedStates.clear();
                    }
                    activity.topics.addAll(collectList);
                    activity. collectAdapter.notifyDataSetChanged();
                    activity.listView.stopRefresh();
                    activity. refreshEmptyState();
                }
                break;
            case 6:
                // A failed load behaves like the timeout case, but it ends load-more instead of
                // the general loading state.
                activity.listView.stopLoadMore();
                if (activity.topics.size() == 0) {
                    activity.topics.addAll(activity.favoriteChecker.getFavoriteTopics(PageExtra.getUserId()));
                    activity.collectAdapter.notifyDataSetChanged();
                }
                activity.loadingHelper.showToast(activity, R.drawable.frame_alert, "获取关注失败");
                break;
        }
    }
}
