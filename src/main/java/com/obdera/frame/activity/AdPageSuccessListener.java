/*
 * Receives a successful ad-page response. Unless the splash timeout has already fired, it cancels
 * the pending timeout and passes the body to parse.
 */
package com.obdera.frame.activity;


import com.android.volley.Response;
import logging.Logs;

/**
 * 广告页请求成功监听器
 */
class AdPageSuccessListener implements Response.Listener<String> {
    final BaseSplashActivity activity;

    AdPageSuccessListener(BaseSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (activity.timeoutReached) {
            Logs.info(activity.TAG, "请求广告页成功，但时间过长，不加载");
        } else {
            Logs.info(activity.TAG, "请求广告页成功，取消延迟启动，等待加载广告页...");
            // The pending timeout is removed first because every parse outcome posts a fresh one;
            // otherwise the task would run twice.
            activity.mHandler.removeCallbacks(activity.timeoutTask);
            activity.parse(response);
        }
    }
}
