/*
 * Defers a month update so it runs later with the animate flag fixed when the runnable was built.
 */
package com.obdera.med.safe.cldr.fragment;

class ScrollRunnable implements Runnable {
	ScrollRunnable(CalendarDetailFragment calendarDetailFragment,
			boolean animate) {
		this.fragment = calendarDetailFragment;
		this.animate = animate;
	}

	@Override
	public void run() {
		// monthOffset is read when run executes, not when the runnable was created.
		this.fragment.updateMonth(this.fragment.monthOffset, this.animate);
	}

	final boolean animate;
	final CalendarDetailFragment fragment;
}
