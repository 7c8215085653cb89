/*
 * Ends the splash: marks the timeout as reached so a late ad response is ignored, closes any shown
 * ad, then calls onSplashFinished.
 */
package com.obdera.frame.activity;

/**
 * 广告页超时任务
 */
class SplashTimeoutTask implements Runnable {
    final BaseSplashActivity activity;

    SplashTimeoutTask(BaseSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.timeoutReached = true;
        if (activity.adView != null) {
            activity.adView.dismiss();
        }
        activity.onSplashFinished();
    }
}
