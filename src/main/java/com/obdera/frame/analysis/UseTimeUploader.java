/*
 * Sends an app usage-time value to the server. upload skips empty input and states with no
 * network. Otherwise it stores the value as the name of the shared REQUEST_USEITME config and
 * delivers a NetworkTask whose result goes to UseTimeCallback.
 */
package com.obdera.frame.analysis;

import android.content.Context;
import android.text.TextUtils;

import shake.ValueCallback;
import logging.Logs;
import request.NetworkTask;
import request.RequestConfig;
import app.request.RequestType;
import app.util.NetworkUtils;

public class UseTimeUploader {

    Context context;

    public UseTimeUploader(Context context) {
        this.context = context;
    }

    public void upload(String useTime) {
        this.upload(useTime, null);
    }

    // 提交应用使用时间
    public void upload(String useTime, ValueCallback<String> callback) {
        // Null or empty input returns before any callback is called.
        if (TextUtils.isEmpty(useTime)) {
            return;
        }

        if (NetworkUtils.isNetworkAvailable(context)) {
            // onComplete fires before the request is sent; the outcome comes later through
            // onResult or onMessage.
            if (callback != null) {
                callback.onComplete();
            }
            Logs.error("AUseTime", "upload  AUseTime=" + useTime);
            RequestType request = RequestType.REQUEST_USEITME;

            RequestConfig.RequestConfigBuilder builder = new RequestConfig.RequestConfigBuilder();
            builder.setName(useTime);
            // The task receives only the request type, so the value reaches it through this field
            // on the shared enum constant.
            request.handler = builder.build();

            NetworkTask<String> task = new NetworkTask<String>(RequestType.REQUEST_USEITME);
            task.addCallback(new UseTimeCallback(this, callback, task));
            task.deliver();
        }
    }
}
