package com.obdera.med.safe.cldr.fragment;

import android.annotation.SuppressLint;
import android.widget.RelativeLayout;

import c.d.a.I;

/**
 * Same per-frame top-margin update on the day pager, from the integer value the animator gives.
 */
class ListTopMarginAnimator implements I.b_2 {
	ListTopMarginAnimator(CalendarFragment paramCalendarFragment,
			RelativeLayout.LayoutParams paramLayoutParams) {
		this.calendar = paramCalendarFragment;
		this.params = paramLayoutParams;
	}

	@Override
	@SuppressLint("NewApi")
	public void a(I paramValueAnimator) {
		int i = ((Integer) paramValueAnimator.k()).intValue();
		this.params.topMargin = i;
		this.calendar.dayPager.setLayoutParams(this.params);
	}

	final CalendarFragment calendar;
	final RelativeLayout.LayoutParams params;
}
