/*
 * Acts on parse's result. Message 0 only restarts the splash timeout; message 1 sets splashDelay
 * from stayTime, shows the ad, then restarts the timeout so the ad stays up that long.
 */
package com.obdera.frame.activity;

import android.os.Handler;
import android.os.Message;

import com.obdera.frame.widget.AdvertiseView;

import logging.Logs;

/**
 * 广告页面相关操作Handler
 */
class SplashHandler extends Handler {
    final BaseSplashActivity activity;

    SplashHandler(BaseSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.scheduleTimeout();
                Logs.info(activity.TAG, "广告页加载失败");
                break;
            case 1:
                try {
                    // stayTime is in seconds: "5" gives 5000 ms, and a non-numeric value falls
                    // back to 3000. The static value also carries over to later splash screens.
                    BaseSplashActivity.splashDelay = Integer.parseInt(activity.stayTime) * 1000;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    BaseSplashActivity.splashDelay = 3000;
                }
                activity.adView = new AdvertiseView(activity.context, activity.adUrl);
                activity.adView.show();
                activity.scheduleTimeout();
                Logs.info(activity.TAG, "广告页加载成功");
                break;
        }
    }
}
