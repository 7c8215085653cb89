/*
 * Receives the result of the phone-info upload. On failure it takes ErrorHelper's message, falling
 * back to a fixed text when that message is empty, then logs it and passes it to the optional
 * callback. On success it calls PrefsHelper.appendAppRun with an empty string and marks cacheKey
 * as updated in ApiCache. It then forwards the response string.
 */
package com.obdera.frame.analysis;

import android.text.TextUtils;

import shake.ValueCallback;
import logging.Logs;
import request.NetworkTask;
import request.ResponseCallback;
import app.store.ApiCache;
import app.store.PrefsHelper;
import app.error.ErrorHelper;

class PhoneInfoCallback implements ResponseCallback {

    final PhoneInfoUploader uploader;
    final ValueCallback callback;
    final NetworkTask request;
    /**
     * The request URL built by PhoneInfoUploader, used here as the ApiCache key.
     */
    final String cacheKey;

    PhoneInfoCallback(PhoneInfoUploader u, ValueCallback cb, NetworkTask nt, String cacheKey) {
        this.uploader = u;
        this.callback = cb;
        this.request = nt;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onFailure(Throwable t) {
        String error = ErrorHelper.getErrorMessage(t, uploader.context);

        if (TextUtils.isEmpty(error)) {
            error = "提交手机信息失败：";
        }
        Logs.error("APhoneInfo", error);

        if (callback != null) {
            callback.onMessage(error);
        }
    }

    @Override
    public void onSuccess() {
        String data = (String) request.getData();

        Logs.info("APhoneInfo", "提交手机信息成功：" + data);
        PrefsHelper.appendAppRun("");
        ApiCache.markUpdated(cacheKey);

        if (callback != null) {
            callback.onResult(data);
        }
    }
}
