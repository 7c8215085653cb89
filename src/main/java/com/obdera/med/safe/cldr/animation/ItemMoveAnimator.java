/*
 * Slides a list row to its new slot after a reorder. Registered as a pre-draw listener, it runs
 * once after layout has placed the row. It adds the height change to the list's total offset,
 * shifts the row back to where it was shown before, and animates that shift to zero.
 */
package com.obdera.med.safe.cldr.animation;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;


class ItemMoveAnimator implements ViewTreeObserver.OnPreDrawListener {
    final DynamicListView listView;
    final ViewTreeObserver observer;
    final long itemId;
    final int heightDelta;
    final int targetTop;

    ItemMoveAnimator(DynamicListView dynamicListView, ViewTreeObserver viewTreeObserver, long itemId, int heightDelta, int targetTop) {
        this.listView = dynamicListView;
        this.observer = viewTreeObserver;
        this.itemId = itemId;
        this.heightDelta = heightDelta;
        this.targetTop = targetTop;
    }

    public boolean onPreDraw() {
        // The listener is removed first, so it acts for one frame only and not on every later
        // draw.
        this.observer.removeOnPreDrawListener(this);
        View movedView = this.listView.getViewForId(this.itemId);
        this.listView.totalOffset = this.listView.totalOffset + heightDelta;
        int top = movedView.getTop();
        // Example: targetTop 200 and a new top of 260 give translationY -60, so the row still
        // appears at 200 and then eases to 260 over 150 ms.
        ViewHelper.setTranslationY(movedView, targetTop - top);
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(movedView, "translationY", new float[]{0.0f});
        slideAnimator.setDuration(150);
        slideAnimator.start();
        return true;
    }
}
