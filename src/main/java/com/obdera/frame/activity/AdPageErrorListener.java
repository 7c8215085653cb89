package com.obdera.frame.activity;

import app.error.ApiException;
import lib.net.http.NetResponse.ErrorListener;

import logging.Logs;

/**
 * 广告页请求失败监听器
 */
class AdPageErrorListener implements ErrorListener {
    final BaseSplashActivity activity;

    AdPageErrorListener(BaseSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiException error) {
        Logs.info(activity.TAG, "请求广告页失败");
    }
}
