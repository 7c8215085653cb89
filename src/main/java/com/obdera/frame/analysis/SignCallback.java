/*
 * Handles the result of the signature check that SignManager sends. On failure it logs
 * ErrorHelper's message and passes it to the optional callback, with a fixed fallback when the
 * message is empty. On success it marks signData in ApiCache, the same key checkSign tests with
 * needsRefresh, and passes the response to the callback and then to handleResponse.
 */
package com.obdera.frame.analysis;

import android.text.TextUtils;

import shake.ValueCallback;
import logging.Logs;
import request.NetworkTask;
import request.ResponseCallback;
import app.store.ApiCache;
import app.error.ErrorHelper;

class SignCallback implements ResponseCallback {

    final SignManager manager;
    final ValueCallback callback;
    final NetworkTask request;
    final String signData;

    SignCallback(SignManager m, ValueCallback cb, NetworkTask nt, String signData) {
        this.manager = m;
        this.callback = cb;
        this.request = nt;
        this.signData = signData;
    }

    @Override
    public void onFailure(Throwable t) {
        String error = ErrorHelper.getErrorMessage(t, manager.context);

        if (TextUtils.isEmpty(error)) {
            error = "提交签名失败";
        }
        Logs.error("ASign", error);

        if (callback != null) {
            callback.onMessage(error);
        }
    }

    @Override
    public void onSuccess() {
        String data = (String) request.getData();
        ApiCache.markUpdated(signData);

        if (callback != null) {
            callback.onResult(data);
        }
        // This runs after the callback, so the caller gets the raw response before any toast or
        // app exit.
        manager.handleResponse(data);
    }
}
