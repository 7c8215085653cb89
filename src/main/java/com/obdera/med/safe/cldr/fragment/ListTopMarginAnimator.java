package com.obdera.med.safe.cldr.fragment;

import com.nineoldandroids.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.widget.RelativeLayout;


/**
 * Same per-frame top-margin update on the day pager, from the integer value the animator gives.
 */
class ListTopMarginAnimator implements ValueAnimator.AnimatorUpdateListener {
	ListTopMarginAnimator(CalendarFragment paramCalendarFragment,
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
