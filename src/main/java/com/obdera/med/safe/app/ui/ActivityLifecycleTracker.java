/*
 * Holds the BaseApplication and adds each activity to the application's activity manager when it
 * is created, then removes it when it is destroyed; the other callbacks do nothing. Only
 * activities created after these callbacks are registered are seen, so one created earlier never
 * enters the stack.
 */
package com.obdera.med.safe.app.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obdera.frame.activity.BaseApplication;

/**
 * Keeps the application's stack of open screens up to date for every activity, so that an exit
 * closes them all.
 */
class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private final BaseApplication application;

    ActivityLifecycleTracker(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        application.getActivityManager().addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Paired with the add above, so a destroyed screen is not kept in the stack.
        application.getActivityManager().removeActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
