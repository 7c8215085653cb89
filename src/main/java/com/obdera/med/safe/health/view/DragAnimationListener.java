package com.obdera.med.safe.health.view;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.Animator;

/** Listener used throughout drag operations to keep track when cell animations end. */
class DragAnimationListener extends AnimatorListenerAdapter {
    final DragGridView grid;

    DragAnimationListener(DragGridView grid) {
        this.grid = grid;
    }

    /**
     * Clears isAnimating when the cell animation ends; the next method sets it when one starts.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        grid.isAnimating = false;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        grid.isAnimating = true;
    }
}
