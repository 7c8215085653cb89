/*
 * Periodic tick for WatchDogThread. When the request queue exists and is empty, it queues a login
 * check and, if enabled, a user-warning check. It then reschedules itself on the main handler
 * after checkIntervalMs.
 */
package com.obdera.frame.analysis;

import android.util.Log;

class WatchDogRunnable implements Runnable {

    final WatchDogThread watchDog;

    WatchDogRunnable(WatchDogThread watchDogThread) {
        this.watchDog = watchDogThread;
    }

    @Override
    public void run() {
        // Nothing is added while earlier requests are still queued, so checks do not pile up
        // between ticks.
        if (watchDog.requestQueue != null && watchDog.requestQueue.isEmpty()) {
            Log.i("WatchDog", "WatchDog addInterval");
            watchDog.requestQueue.add(watchDog.new LoginKickRequest(watchDog.buildLoginCheckUrl()));
            if (watchDog.enabled) {
                watchDog.requestQueue.add(watchDog.new UserWarningRequest(watchDog.buildWarningCheckUrl()));
            }
        }
        // Without a main handler the loop ends after this run.
        if (watchDog.mainHandler != null) {
            watchDog.mainHandler.postDelayed(this, watchDog.checkIntervalMs);
        }
    }
}
