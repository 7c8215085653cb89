package com.obdera.frame.activity;

import app.error.ApiException;
import lib.net.http.NetResponse.ErrorListener;

import com.obdera.frame.widget.ToastUtil;

/**
 * 日志上传失败对应的监听器
 */
class LogUploadErrorListener implements ErrorListener {

    final LogUploadThread logThread;

    LogUploadErrorListener(LogUploadThread logThread) {
        this.logThread = logThread;
    }

    @Override
    public void onErrorResponse(ApiException error) {
        BaseActivity.uploading = false;
        ToastUtil.show(logThread.activity.context,
                "日志上传失败，请再次摇一摇进行上传");
    }

}
