/*
 * Applies the result of a follow request on the article screen. It closes the progress dialog, and
 * on what 0 reads the server status to set the favorite button, show a toast and record the
 * favorite locally. Statuses other than 1 and 2, and what -1 and -2, all show the same failure
 * toast.
 */
package com.obdera.med.safe.user.ui;

import android.os.Message;
import android.widget.Toast;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.ui.nav.MessageCallback;

class FollowResultHandler implements MessageCallback {
    final ArticleActivity activity;

    FollowResultHandler(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deliver(Message msg) {
        // This runs before the switch, so the dialog is cleared even for an unlisted what.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        switch (msg.what) {
            case 0:
                // On what 0, obj must be a ResponseData.
                ResponseData responseData = (ResponseData) msg.obj;
                int status = responseData.getStatus();

                if (status == 1) {
                    activity.favoriteButton.setBackgroundResource(R.drawable.icon_menu_bar_liked);
                    Toast.makeText(activity.appContext, "关注成功", Toast.LENGTH_SHORT).show();
                    activity.favoriteChecker.addFavorite(activity.topicId, activity.floorNumber, PageExtra.getUserId());
                } else if (status == 2) {
                    activity.favoriteButton.setBackgroundResource(R.drawable.icon_menu_bar_liked);
                    Toast.makeText(activity.appContext, "已经关注过了", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.appContext, "关注失败", Toast.LENGTH_SHORT).show();
                }
                break;

            case -1:
                Toast.makeText(activity.appContext, "关注失败", Toast.LENGTH_SHORT).show();
                break;
            case -2:
                Toast.makeText(activity.appContext, "关注失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
