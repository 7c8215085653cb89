/*
 * A ScrollView that also passes its touch events to an optional GestureDetector set through
 * setGestureDetector, alongside its normal scrolling.
 */
package com.obdera.med.safe.cldr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView
{

    GestureDetector gestureDetector;

    public MyScrollView(Context context)
    {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Every event reaches the detector before normal dispatch, and returning true claims the
        // whole gesture for this view whatever the children return.
        if (gestureDetector != null)
            gestureDetector.onTouchEvent(event);
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // ScrollView's own handling runs first; the detector's result then decides whether the
        // event counts as consumed.
        super.onTouchEvent(event);
        if (gestureDetector != null)
            return gestureDetector.onTouchEvent(event);
        else
            return super.onTouchEvent(event);
    }

    public void setGestureDetector(GestureDetector detector)
    {
        gestureDetector = detector;
    }
}
