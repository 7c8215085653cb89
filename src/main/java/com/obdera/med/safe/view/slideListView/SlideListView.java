/*
 * A ListView that passes touch events to the SlideView of the touched item and works with an
 * optional enclosing ScrollView. Each touch records the item position under the finger. On a down
 * event, the SlideItem at that position supplies the SlideView that becomes focused. Later events
 * go to that view, and a touch outside any item resets it instead.
 */
package com.obdera.med.safe.view.slideListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

import com.obdera.med.safe.entity.SlideItem;

public class SlideListView extends ListView {
    private SlideView focusedItemView;
    private ScrollView parentScrollView;
    private int position;

    public SlideListView(Context context) {
        super(context);
    }

    /**
     * Passing false stops the parent from intercepting touches, and passing true lets it intercept
     * again. The method does nothing until setParentScrollView has been called.
     */
    private void setParentScrollAble(boolean flag) {
        if (this.parentScrollView != null) {
            this.parentScrollView.requestDisallowInterceptTouchEvent(!flag);
        }
    }

    public int getPosition() {
        return position;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture that starts in the list claims touch events from the parent scroll
                // view, and only a cancel hands them back.
                setParentScrollAble(false);
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                setParentScrollAble(true);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent event) {
        this.position = pointToPosition((int) event.getX(), (int) event.getY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.e("ListViewCompat", "postion=" + this.position);
            // A position of -1 means the point hit no list item.
            if (this.position != -1) {
                // Every adapter item must be a SlideItem, or this cast throws.
                SlideItem si = (SlideItem) getItemAtPosition(this.position);
                this.focusedItemView = si.getSlideView();
                Log.e("ListViewCompat", "FocusedItemView=" + this.focusedItemView);
            }
        }
        if (this.focusedItemView != null) {
            if (this.position == -1) {
                this.focusedItemView.reset();
                return super.onTouchEvent(event);
            }
            this.focusedItemView.handleTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setParentScrollView(ScrollView scrollView) {
        this.parentScrollView = scrollView;
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
