/*
 * A Scroller that multiplies the duration of every scroll it starts by a settable factor. With the
 * default factor of 1, durations are unchanged; a factor of 2 turns a 250 ms scroll into 500 ms.
 */
package com.obdera.med.safe.health.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    private double scrollDurationFactor = 1;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Set the factor by which the duration will change
     */
    public void setScrollDurationFactor(double scrollFactor) {
        scrollDurationFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,int duration) {
        // The int cast truncates the product, so a factor of 0.5 on 255 ms gives 127 ms.
        super.startScroll(startX, startY, dx, dy,(int)(duration*scrollDurationFactor));
    }

}
