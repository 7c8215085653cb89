/*
 * Tracks the drag grid's item-shift animations. It flags a drag as animating when one starts, and
 * when the matching animation ends it swaps two adapter positions.
 */
package com.obdera.med.safe.faq.view;

import android.view.animation.Animation;

import com.obdera.med.safe.faq.adapter.ChannelAdapter;

class DragAnimationListener implements Animation.AnimationListener {
    final DragGrid dragGrid;

    DragAnimationListener(DragGrid grid) {
        dragGrid = grid;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        dragGrid.dragging = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the animation whose toString equals lastAnimation commits the swap. Afterwards
        // target and drag positions both take the drop position, so the next move is measured from
        // there.
        if (animation.toString().equalsIgnoreCase(
                dragGrid.lastAnimation)) {
            ((ChannelAdapter) dragGrid.getAdapter()).exchange(
                    dragGrid.targetPosition, dragGrid.dropPosition);

            dragGrid.targetPosition = dragGrid.dropPosition;
            dragGrid.dragPosition = dragGrid.dropPosition;

            dragGrid.dragging = false;
        }
    }
}
