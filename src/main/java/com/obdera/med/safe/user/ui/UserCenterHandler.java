/*
 * Applies results posted to UserCenterActivity's message callback. Code 3 stores the received time
 * string, saves the profile and shows the days derived from it, while codes 6 and -1 show error
 * toasts.
 */
package com.obdera.med.safe.user.ui;

import android.os.Message;

import com.obdera.med.safe.R;
import com.obdera.med.safe.h.callback.MessageCallback;

class UserCenterHandler implements MessageCallback {

    final UserCenterActivity activity;

    UserCenterHandler(UserCenterActivity activity) {
        this.activity=activity;
    }
    @Override
    public void handle(Message msg) {
        switch (msg.what) {
            case 3:
                String time = (String) msg.obj;
                // The received string is stored through setSchool and saved by cycleDao before
                // getDaysUntil turns it into the displayed text.
                activity.userProfile.setSchool(time);
                activity.cycleDao.saveUserProfile(activity.userProfile);
                String days = activity.getDaysUntil(time);
                activity. periodText.setText(days);
                break;
            case 6:
                activity.loadingHelper.showToast(activity, R.drawable.frame_alert, "获取注册时间失败");
                break;
            case -1:
                activity.loadingHelper.showToast(activity, R.drawable.frame_alert, "网络连接错误");
                break;
        }
    }
}
