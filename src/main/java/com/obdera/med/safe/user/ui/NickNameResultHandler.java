/*
 * Applies the server reply to a nickname change. It dismisses the progress dialog, then on what 1
 * writes the new nickname to each local copy and closes the screen. Other codes show a failure
 * toast.
 */
package com.obdera.med.safe.user.ui;

import android.os.Message;

import com.obdera.med.safe.R;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;

class NickNameResultHandler implements MessageCallback {
    final ModifyNickNameActivity activity;

    NickNameResultHandler(ModifyNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Message msg) {
        // Read before the switch but used only in case 0, where obj must be a non-null
        // ResponseData whose message is shown.
        ResponseData response = (ResponseData) msg.obj;
        activity.dismissProgress();
        switch (msg.what) {
            case 2:
                activity.showToast(activity.context, R.drawable.icon_prompt_fail, "昵称已经被使用了");
                break;
            // The new name goes to PageExtra, AppPreferences and the saved user profile, in that
            // order, before the success toast and finish.
            case 1:
                // 更新本地数据
                PageExtra.setPageDesc(activity.nickName);
                AppPreferences.getInstance()
                        .setNickname(activity.nickName);
                activity.userEntity.setNickname(activity.nickName);
                activity.avatarLoader.saveUserProfile(activity.userEntity);
                activity.showToast(activity.context, R.drawable.icon_prompt_ok, "设置成功");
                activity.finish();
                break;
            case 0:
                activity.showToast(activity.context, R.drawable.icon_prompt_fail, response.getMsg());
                break;
            case 6:
                activity.showToast(activity.context, R.drawable.icon_prompt_fail, "网络错误！");
                break;
            default:
                break;
        }
    }
}
