/*
 * Fills in the article's post info from a server reply on the article screen, falling back to a
 * stored copy when the reply has no data, and syncs the favorite button. showUserInfo runs on
 * every what-0 message, while -1 and -2 only show toasts.
 */
package com.obdera.med.safe.user.ui;

import android.os.Message;
import android.widget.Toast;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.health.entity.PostInfo;
import com.obdera.med.safe.ui.nav.MessageCallback;

class UserInfoResultHandler implements MessageCallback {
    final ArticleActivity activity;

    UserInfoResultHandler(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deliver(Message msg) {
        switch (msg.what) {
            case 0:
                ResponseData responseData = (ResponseData) msg.obj;
                activity.userInfo = (PostInfo) responseData.getData();
                // When the reply carries no data, the copy kept in followStore for this topicId is
                // loaded instead.
                if (activity.userInfo == null) {
                    activity.userInfo = activity.followStore.getTui(activity.topicId);
                } else if(activity.userInfo != null){
                    // A view count of exactly 1 makes the reply be stored through saveTui.
                    if(activity.userInfo.getViewCount() == 1){
                        activity.followStore.saveTui(activity.userInfo);
                    }
                    // Type 1 adds a local favorite for this topic and floor and shows the liked
                    // icon. Other types leave the button unchanged.
                    if (activity.userInfo.getType() == 1) {
                        activity.favoriteChecker.addFavorite(activity.topicId, activity.floorNumber, PageExtra.getUserId());
                        activity.favoriteButton.setBackgroundResource(R.drawable.icon_menu_bar_liked);
                    }
                }
                activity.showUserInfo();
                break;
            case -1:
                Toast.makeText(activity.context, "没有最新数据", Toast.LENGTH_SHORT)
                        .show();
                break;
            case -2:
                Toast.makeText(activity.context, "获取数据异常", Toast.LENGTH_SHORT)
                        .show();
                break;

            default:
                break;
        }
    }
}
