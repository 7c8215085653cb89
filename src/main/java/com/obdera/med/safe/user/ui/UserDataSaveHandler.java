/*
 * Handles save results for UserDataActivity. It closes the avatar dialog for every code, stores
 * and shows the edited entity on success, and shows toasts for failures.
 */
package com.obdera.med.safe.user.ui;

import android.os.Message;

import com.obdera.med.safe.R;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.user.view.ToastHelper;

class UserDataSaveHandler implements MessageCallback {

    final  UserDataActivity activity;

    UserDataSaveHandler(UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Message msg) {
        // Cast for every code although no case reads it, so msg.obj must still be a ResponseData
        // or null.
        ResponseData data = (ResponseData) msg.obj;
        activity.dismissAvatarDialog();

        switch (msg.what) {
            case -1:
                ToastHelper.getInstance().showToast(activity.context, R.drawable.frame_alert, "网络异常");
                break;
            case 1:
                // Success saves userEntity locally, shows its getBirthday() value in accountText
                // and hides the avatar popup; no success toast is shown.
                activity.cacheManager.saveUserProfile(activity. userEntity);
                activity.accountText.setText(activity.userEntity.getBirthday());
                activity.hideAvatarPopup();
                break;
            case 0:

                ToastHelper.getInstance().showToast(activity.context, R.drawable.frame_alert, "修改资料失败");
                break;
            case 2:
                ToastHelper.getInstance().showToast(activity.context, R.drawable.frame_alert, "昵称重复");
                break;
            default:
                break;
        }
    }
}
