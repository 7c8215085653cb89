/*
 * Shows a toast on UserDataActivity for each result code, after closing the avatar dialog. Unknown
 * codes only close the dialog.
 */
package com.obdera.med.safe.user.ui;

import android.os.Message;

import com.obdera.med.safe.R;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.h.callback.MessageCallback;

class UserDataHandler implements MessageCallback {

    final UserDataActivity activity;

    UserDataHandler(UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Message msg) {
        // The cast runs before the switch for every code, so msg.obj must be a ResponseData or
        // null whatever the code; only code 0 reads it, through getMsg.
        ResponseData data = (ResponseData) msg.obj;
        activity.dismissAvatarDialog();

        switch (msg.what) {
            case 0:
                activity.showMessage(activity.context, R.drawable.frame_alert, data.getMsg());
                break;
            case 1:
                activity.showMessage(activity.context, R.drawable.frame_smile, "设置成功");
                break;
            case 2:
                activity.showMessage(activity.context, R.drawable.frame_alert, "昵称已经被使用了");
                break;
            case 6:
                activity.showMessage(activity.context, R.drawable.frame_alert, "网络错误！");
                break;
            default:
                break;
        }
    }
}
