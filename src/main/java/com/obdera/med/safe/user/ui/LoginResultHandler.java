/*
 * Maps each login outcome in msg.what to UI on the login screen. Every listed case except 2 first
 * dismisses the loading dialog if it is showing, then shows a success or failure toast. Codes 13
 * and 3 are the successes: 13 sets RESULT_OK, calls sendVersionTag and finishes, while 3 leaves
 * closing the screen to finishWithResult. Code 2 carries a parameter map and starts a further
 * login step instead of ending the flow.
 */
package com.obdera.med.safe.user.ui;

import android.app.Activity;
import android.os.Message;

import java.util.Map;

import com.obdera.med.safe.R;
import com.obdera.med.safe.h.callback.MessageCallback;

class LoginResultHandler implements MessageCallback {
    final LoginActivity activity;

    LoginResultHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Message msg) {
        switch (msg.what) {
            case 13:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.dialogHelper.showToast(activity, R.drawable.icon_prompt_ok, "登录成功");
                // setResult is called before finish so that the calling activity receives
                // RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                activity.sendVersionTag();
                activity.finish();
                break;
            case 12:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.dialogHelper.showToast(activity, R.drawable.icon_prompt_fail, "网络连接超时");
                break;
            case 11:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.dialogHelper.showToast(activity, R.drawable.icon_prompt_fail, "登录异常");
                break;
            // Codes 6 and 4 show the same wrong-username-or-password text, and codes 12 and -1
            // share the timeout text, so the toast alone cannot tell them apart.
            case 6:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.dialogHelper.showToast(activity, R.drawable.icon_prompt_fail, "登录失败，用户名或密码错误");
                break;
            case 5:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.dialogHelper.showToast(activity, R.drawable.icon_prompt_fail, "登录设备过多");
                break;
            case 4:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.dialogHelper.showToast(activity, R.drawable.icon_prompt_fail, "登录失败，用户名或密码错误");
                break;
            case 3:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.dialogHelper.showToast(activity, R.drawable.icon_prompt_ok, "登录成功");
                activity.finishWithResult();
                break;
            case 2:
                // obj must be a Map of String to String. The cast is unchecked, so a wrongly typed
                // map fails only later, when its entries are read.
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) msg.obj;
                activity.loginParams = map;
                // The loading dialog stays up on this path. The fixed string argument is passed
                // through unchanged.
                activity.loginWithSavedParams("取掉了登录绑定手机号的逻辑,正常登录,判断是否是论坛用户");
                break;
            case -1:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.dialogHelper.showToast(activity, R.drawable.icon_prompt_fail, "网络连接超时");
                break;
            default:
                break;
        }
    }
}
