package com.obdera.med.safe.cldr.fragment;

import android.annotation.SuppressLint;
import android.widget.RelativeLayout;

import c.d.a.I;

/**
 * Each animation frame writes the animated integer into the record panel's top margin and
 * reapplies the params so the layout changes.
 */
class HeaderTopMarginListener implements I.b_2 {
	HeaderTopMarginListener(CalendarFragment paramCalendarFragment,
			RelativeLayout.LayoutParams paramLayoutParams) {
		this.calendar = paramCalendarFragment;
		this.params = paramLayoutParams;
	}

	@Override
	@SuppressLint("NewApi")
	public void a(I paramValueAnimator) {
		int i = ((Integer) paramValueAnimator.k()).intValue();
		this.params.topMargin = i;
		this.calendar.recordPanel.setLayoutParams(this.params);
	}

	final CalendarFragment calendar;
	final RelativeLayout.LayoutParams params;
}
