/*
 * A Gallery that turns each fling into a single left or right key press, so one fling moves one
 * item instead of scrolling with momentum.
 */
package com.obdera.med.safe.cldr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class UGallery extends Gallery
{

    public UGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private boolean isFlingToRight(MotionEvent startEvent, MotionEvent endEvent)
    {
        return endEvent.getX() > startEvent.getX();
    }

    @Override
    public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY)
    {
        // Move a single item per fling, as a left/right D-pad key press would
        int keyCode;
        // A drag to the right sends KEYCODE_DPAD_LEFT (21); equal X positions count as leftward
        // and send KEYCODE_DPAD_RIGHT (22).
        if (isFlingToRight(startEvent, endEvent))
            keyCode = 21;
        else
            keyCode = 22;
        onKeyDown(keyCode, null);
        return true;
    }
}
