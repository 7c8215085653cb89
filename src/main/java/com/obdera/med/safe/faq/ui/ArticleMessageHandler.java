/*
 * Turns request result messages into updates on the article screen. Every message first dismisses
 * the loading dialog if it is showing, and what then selects the outcome. On 103 the topics in obj
 * are filtered against those already shown; any that remain are appended, and for list type 3 they
 * are also added to favorites. Codes 104 and 109 only show a toast, with separate wording for list
 * type 7.
 */
package com.obdera.med.safe.faq.ui;

import android.os.Message;

import com.obdera.med.safe.R;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.view.ToastHelper;

import java.util.ArrayList;

class ArticleMessageHandler implements MessageCallback {
    final WjArticleActivity activity;

    ArticleMessageHandler(WjArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deliver(Message message) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        // Any other what code is ignored once the dialog is closed.
        switch (message.what) {
            case 103:
                new ToastHelper().showToast(activity, R.drawable.toast_face, "新鲜帖子已送上，记得分享哟 ");
                // The success toast comes before the payload is checked, so it appears even when
                // obj is null or empty or nothing survives filtering.
                ArrayList<TopicItem> topicItems = (ArrayList) message.obj;
                if (topicItems != null && !topicItems.isEmpty()) {
                    ArrayList<TopicItem> filteredTopics = activity.filterNewTopics(topicItems);
                    if (filteredTopics.size() > 0) {
                        if (activity.listType == 3) {
                            activity.favoriteChecker.addAllFavorites(filteredTopics, activity.userId);
                        }
                        activity.appendTopics(filteredTopics);
                        return;
                    }
                    return;
                }
                return;
            case 104:
                new ToastHelper().showToast(activity, R.drawable.user_toast_network, "新帖在路上被拦截了，下拉刷新再试试");
                return;
            case 109:
                if (activity.listType == 7) {
                    new ToastHelper().showToast(activity, R.drawable.toast_face, "头条已经显示完了，多发照片你也可以上头条哟");
                    return;
                } else {
                    new ToastHelper().showToast(activity, R.drawable.toast_face, "已是最新数据");
                    return;
                }
            default:
                return;
        }
    }
}
