/*
 * Handles the result of the usage-time upload from UseTimeUploader. On failure it passes
 * ErrorHelper's message to the optional callback without logging it. On success it logs the
 * response, resets the app start time in PrefsHelper to 0 and passes the response to the callback.
 */
package com.obdera.frame.analysis;

import shake.ValueCallback;
import logging.Logs;
import request.NetworkTask;
import request.ResponseCallback;
import app.store.PrefsHelper;
import app.error.ErrorHelper;

class UseTimeCallback implements ResponseCallback {

    final UseTimeUploader uploader;
    final ValueCallback callback;
    final NetworkTask request;

    UseTimeCallback(UseTimeUploader m, ValueCallback cb, NetworkTask nt) {
        this.uploader = m;
        this.callback = cb;
        this.request = nt;
    }

    @Override
    public void onFailure(Throwable t) {
        String error = ErrorHelper.getErrorMessage(t, uploader.context);
        if (callback != null) {
            callback.onMessage(error);
        }
    }

    @Override
    public void onSuccess() {
        String data = (String) request.getData();
        // 刷新提交应用使用时间的值
        Logs.info("AUseTime", "提交使用时长成功：" + data);
        // The reset happens only on success, so a failed upload leaves the stored start time
        // unchanged.
        PrefsHelper.setAppStartTime(0L);
        if (callback != null) {
            callback.onResult(data);
        }
    }
}
