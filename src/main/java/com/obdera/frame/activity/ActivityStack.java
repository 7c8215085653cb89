/*
 * Records the open screens in order of creation, so finishAll can close them together; all methods
 * share one lock.
 */
package com.obdera.frame.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, so that an exit can close them all.
 */
public class ActivityStack {

    private final List<Activity> activities = new ArrayList<Activity>();

    public synchronized void addActivity(Activity activity) {
        // A screen added twice is kept once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void finishAll() {
        // Loops over a copy, so a removeActivity reached from finish cannot change the list
        // mid-loop. Screens already finishing are skipped, and the list is cleared afterwards.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
