/*
 * A ListView meant to sit inside a ScrollView. When a touch goes down on the list, it stops the
 * parent from intercepting the gesture so the list scrolls itself. A cancel hands interception
 * back to the parent.
 */
package com.obdera.med.safe.cldr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

public class ListViewRecord extends ListView
{

    private ScrollView parentScrollView;

    public ListViewRecord(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ListViewRecord(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * setParentScrollView must be called before the first down or cancel event, since this
     * dereferences parentScrollView.
     */
    private void setParentScrollAble(boolean flag)
    {
        parentScrollView.requestDisallowInterceptTouchEvent(!flag);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
        default:
            break;

        // Move and up leave the parent's interception setting as it was.
        case 2:
        case 1:
            break;

        case 0:
            setParentScrollAble(false);
            break;

        case 3:
            setParentScrollAble(true);
            break;
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setParentScrollView(ScrollView scrollView)
    {
        parentScrollView = scrollView;
    }
}
