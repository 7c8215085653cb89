package com.obdera.med.safe.cldr.fragment;

import com.nineoldandroids.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.widget.RelativeLayout;


/**
 * Each frame sets the day pager's top margin from the animated integer, moving the pager along
 * with the header.
 */
class ListTopMarginListener implements ValueAnimator.AnimatorUpdateListener {
	ListTopMarginListener(CalendarFragment paramCalendarFragment,
			RelativeLayout.LayoutParams paramLayoutParams) {
		this.calendar = paramCalendarFragment;
		this.params = paramLayoutParams;
	}

	@Override
	@SuppressLint("NewApi")
	public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
		int i = ((Integer) paramValueAnimator.getAnimatedValue()).intValue();
		this.params.topMargin = i;
		this.calendar.dayPager.setLayoutParams(this.params);
	}

	final CalendarFragment calendar;
	final RelativeLayout.LayoutParams params;
}
