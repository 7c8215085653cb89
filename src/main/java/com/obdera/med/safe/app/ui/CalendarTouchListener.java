/*
 * Passes every touch on the calendar view to the activity's gesture detector and returns its
 * result, so the touch counts as consumed only when the detector handles it.
 */
package com.obdera.med.safe.app.ui;

import android.view.MotionEvent;
import android.view.View;

class CalendarTouchListener implements View.OnTouchListener {
	
	final CalendarModifyActivity activity;

    CalendarTouchListener(CalendarModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
