/*
 * Passes every touch on the view to the activity's gesture detector, and the detector's return
 * value decides whether the touch counts as consumed.
 */
package com.obdera.med.safe.cldr.ui;

import android.view.MotionEvent;
import android.view.View;

class CalendarSelectTouchListener implements View.OnTouchListener {
    final CalendarSelectActivity activity;

    CalendarSelectTouchListener(CalendarSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
