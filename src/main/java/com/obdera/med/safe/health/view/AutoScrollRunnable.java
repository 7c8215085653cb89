/*
 * Keeps a DragGridView scrolling while the dragged finger sits past the grid's upper or lower
 * scroll border. Each run reads the grid's moveY and border fields and reposts itself through the
 * grid's scrollHandler every 25 ms. The loop stops once the finger is back between the borders.
 */
package com.obdera.med.safe.health.view;

import android.annotation.SuppressLint;

/** A runnable to continuously scroll the parent gridView. */
class AutoScrollRunnable implements Runnable {
    final DragGridView grid;

    AutoScrollRunnable(DragGridView grid) {
        this.grid = grid;
    }
    @SuppressLint("NewApi")
    @Override
    public void run() {
        // Removing pending callbacks at either end of the list does not end this run, because the
        // branch below can still post it again.
        if (grid.getFirstVisiblePosition() == 0 || 
                grid.getLastVisiblePosition() == grid.getCount() - 1) {
            grid.scrollHandler.removeCallbacks(grid.scrollRunnable);
        }

        int scrollBy = 0;
        // Past the lower border the grid scrolls down 20 px per tick and past the upper border up
        // 20 px. Between them scrollBy stays 0 and the loop ends.
        if (grid.moveY > grid.downScrollBorder) {
            scrollBy = 20;
            grid.scrollHandler.postDelayed(grid.scrollRunnable, 25);
        } else if (grid.moveY < grid.upScrollBorder) {
            scrollBy = -20;
            grid.scrollHandler.postDelayed(grid.scrollRunnable, 25);
        } else {
            scrollBy = 0;
            grid.scrollHandler.removeCallbacks(grid.scrollRunnable);
        }

        grid.smoothScrollBy(scrollBy, 10);
    }
}
