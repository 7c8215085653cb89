/*
 * Turns a fling on the calendar detail view into a message for its parent handler, after recording
 * where the selected date sits in the grid.
 */
package com.obdera.med.safe.cldr.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CalendarDetailGestureListener extends GestureDetector.SimpleOnGestureListener {
	CalendarDetailGestureListener(CalendarDetailFragment fragment) {
		this.detailFragment = fragment;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		this.detailFragment.clickedPosition = this.detailFragment
				.getPositionOfDate(this.detailFragment.selectedDate);
		// Negative vertical velocity means an upward fling, since screen y grows downward; other
		// flings are still consumed but send nothing.
		if (velocityY < 0.0F) {
			this.detailFragment.parentHandler.sendEmptyMessage(7);
		}

		return true;
	}

	final CalendarDetailFragment detailFragment;
}
