/*
 * Returns the gestureDetector's result, so the grid handles a touch itself only when the detector
 * leaves it unconsumed.
 */
package com.obdera.med.safe.cldr.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 把日历表格上的触摸交给 CalendarActivity 的手势识别，这样在格子上滑动也能翻月。
 */
class GridTouchListener implements View.OnTouchListener {
    final CalendarActivity activity;

    GridTouchListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
