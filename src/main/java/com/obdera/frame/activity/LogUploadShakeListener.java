/*
 * Starts a log upload on a shake, but only when uploads are enabled and none is already in
 * progress. Without a network it only asks the user to turn it on and shake again.
 */
package com.obdera.frame.activity;

import app.util.NetworkUtils;
import com.obdera.frame.widget.ToastUtil;
import shake.ShakeDetector.ShakeListener;

/**
 * 摇一摇监听器，响应摇手机动作，完成日志上传请求发送
 */
class LogUploadShakeListener implements ShakeListener {
    final BaseActivity activity;

    LogUploadShakeListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShake() {
        if (BaseActivity.uploadEnabled && !BaseActivity.uploading) {
            if (NetworkUtils.isNetworkAvailable(activity.context)) {
                activity.uploadLog();
            } else {
                ToastUtil.show(
                        activity.context,
                        "请打开网络后，再次摇一摇上传日志");
            }
        }
    }
}
