/*
 * Drives RegisterActivity's register-then-login sequence from handler messages. Codes 2 and 7
 * start the next network step and keep the dialog open. Code 3 ends the sequence, and every listed
 * error code closes the dialog and shows a toast.
 */
package com.obdera.med.safe.user.ui;

import android.content.Intent;
import android.os.Message;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;
import com.obdera.med.safe.h.callback.MessageCallback;

import java.util.Map;

class RegisterHandler implements MessageCallback {

    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Message msg) {
        switch (msg.what) {
            case -1:
                activity.dismissDialog();
                ToastUtil.show(activity, R.string.register_failed);
                break;
            case 2:
                // The message carries a map whose url, userName and password entries are passed on
                // to fetchUrl.
                Map<String, String> params = (Map<String, String>) msg.obj;
                String url = params.get("url");
                String userName = params.get("userName");
                String passWord = params.get("password");
                activity.registerHelper.fetchUrl(url, userName, passWord);
                break;
            case 3:
                activity.dismissDialog();
                // 注册成功后修改昵称
                Intent intent = new Intent(activity, ModifyNickNameActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 4:
                activity.dismissDialog();
                ToastUtil.show(activity, R.string.register_error);
                break;
            case 5:
                activity.dismissDialog();
                ToastUtil.show(activity, "登录的设备过多");
                break;
            case 6:
                activity.dismissDialog();
                ToastUtil.show(activity, "用户验证失败");
                break;
            case 8:
                activity.dismissDialog();
                ToastUtil.show(activity, "用户名已存在");
                break;
            case 7:
                // Logs in with the username and password already held by the activity, not with
                // values from the message.
                activity.registerHelper.login(activity.username, activity.password);
                break;
            case 10:
                activity.dismissDialog();
                ToastUtil.show(activity, "请检查网络");
                break;
            default:
                break;
        }
    }
}
