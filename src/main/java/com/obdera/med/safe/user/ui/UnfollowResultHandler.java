/*
 * Applies the result of an unfollow request on the article screen. It closes the progress dialog,
 * and on what 0 with status 1 switches the favorite button back to the unliked icon and removes
 * the local favorite record. Every other status, and what -1 and -2, show the same failure toast.
 */
package com.obdera.med.safe.user.ui;

import android.os.Message;
import android.widget.Toast;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.ui.nav.MessageCallback;

class UnfollowResultHandler implements MessageCallback {
    final ArticleActivity activity;

    UnfollowResultHandler(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deliver(Message msg) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 0:
                // On what 0, obj must be a ResponseData. Only status 1 counts as success; unlike
                // the follow handler, status 2 has no case of its own here.
                ResponseData responseData = (ResponseData) msg.obj;
                if (responseData.getStatus() == 1) {
                    Toast.makeText(activity.appContext, "取消关注成功", Toast.LENGTH_SHORT).show();
                    activity.favoriteButton.setBackgroundResource(R.drawable.icon_menu_bar_like);
                    activity.favoriteChecker.removeFavorite(activity.topicId, activity.floorNumber, PageExtra.getUserId());
                } else {
                    Toast.makeText(activity.appContext, "取消关注失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case -1:
                Toast.makeText(activity.appContext, "取消关注失败", Toast.LENGTH_SHORT).show();
                break;
            case -2:
                Toast.makeText(activity.appContext, "取消关注失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
