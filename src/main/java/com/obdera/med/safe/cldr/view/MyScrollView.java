package com.obdera.med.safe.cldr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that also passes every touch to an optional GestureDetector.
 */
public class MyScrollView extends ScrollView
{

    GestureDetector gestureDetector;

    public MyScrollView(Context context)
    {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    public MyScrollView(Context context, AttributeSet attributeset, int defStyle)
    {
        super(context, attributeset, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        if (gestureDetector != null)
            gestureDetector.onTouchEvent(motionevent);
        // Always returns true so the gesture stream keeps coming here even if no child consumes
        // it.
        super.dispatchTouchEvent(motionevent);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        // The base handler runs once unconditionally and again when there is no detector.
        super.onTouchEvent(motionevent);
        if (gestureDetector != null)
            return gestureDetector.onTouchEvent(motionevent);
        else
            return super.onTouchEvent(motionevent);
    }

    public void setGestureDetector(GestureDetector gesturedetector)
    {
        gestureDetector = gesturedetector;
    }
}
