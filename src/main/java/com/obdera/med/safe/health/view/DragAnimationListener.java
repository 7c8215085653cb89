package com.obdera.med.safe.health.view;

/** Listener used throughout drag operations to keep track when cell animations end. */
class DragAnimationListener extends c.d.a.b_2 {
    final DragGridView grid;

    DragAnimationListener(DragGridView grid) {
        this.grid = grid;
    }

    /**
     * Clears isAnimating when the cell animation ends; the next method sets it when one starts.
     */
    @Override
    public void c(c.d.a.a_2 animation) {
        grid.isAnimating = false;
    }
    @Override
    public void d(c.d.a.a_2 animation) {
        grid.isAnimating = true;
    }
}
