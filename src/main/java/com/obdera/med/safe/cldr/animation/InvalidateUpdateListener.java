/*
 * Redraws the DynamicListView on every frame of a ValueAnimator, so what the list draws from the
 * animated value is shown as it changes.
 */
package com.obdera.med.safe.cldr.animation;

import com.nineoldandroids.animation.ValueAnimator;


class InvalidateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DynamicListView listView;

    InvalidateUpdateListener(DynamicListView dynamicListView) {
        this.listView = dynamicListView;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        this.listView.invalidate();
    }
}
