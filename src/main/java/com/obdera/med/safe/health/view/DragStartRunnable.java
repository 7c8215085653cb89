package com.obdera.med.safe.health.view;

import android.view.View;

/** A runnable for the beginning of a drag. */
class DragStartRunnable implements Runnable {
	final DragGridView grid;

	DragStartRunnable(DragGridView grid) {
		this.grid = grid;
	}

	@Override
	public void run() {
		// Set before startDrag so touch handling sees the drag as active from the start.
		grid.isDragging = true;

		// Hide the cell we're dragging
		grid.dragItemView.setVisibility(View.INVISIBLE);
		grid.startDrag(grid.dragPosition, grid.downX, grid.downY);
	}
}
