/*
 * Logs a failed ad-page request and does nothing else, so the splash screen ends only when the
 * already scheduled timeout task fires.
 */
package com.obdera.frame.activity;


import com.android.volley.VolleyError;
import com.android.volley.Response;
import logging.Logs;

/**
 * 广告页请求失败监听器
 */
class AdPageErrorListener implements Response.ErrorListener {
    final BaseSplashActivity activity;

    AdPageErrorListener(BaseSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logs.info(activity.TAG, "请求广告页失败");
    }
}
