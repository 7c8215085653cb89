package com.obdera.med.safe.cldr.fragment;

import android.annotation.SuppressLint;
import android.widget.RelativeLayout;

import c.d.a.I;

/**
 * Each frame sets the day pager's top margin from the animated integer, moving the pager along
 * with the header.
 */
class ListTopMarginListener implements I.b_2 {
	ListTopMarginListener(CalendarFragment paramCalendarFragment,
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
