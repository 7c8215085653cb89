package com.obdera.med.safe.health.view;

import android.view.ViewTreeObserver;

/** A one-shot pre-draw listener that runs the reorder animation to the new position
 *  and then stores that position. */
class ReorderPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final int position;
    final DragGridView grid;
    final ViewTreeObserver observer;

    ReorderPreDrawListener(DragGridView grid, ViewTreeObserver observer, int position) {
        this.grid = grid;
        this.observer = observer;
        this.position = position;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so the animation runs only once, on the first frame after the reorder.
        observer.removeOnPreDrawListener(this);

        // Must animate from the old lastPosition before it is overwritten with the new one.
        grid.animateReorder(grid.lastPosition, position);
        grid.lastPosition = position;

        return true;
    }
}
