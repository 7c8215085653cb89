/*
 * Moves the day pager during an animation by writing each animated integer into the held params'
 * top margin.
 */
package com.obdera.med.safe.cldr.fragment;

import com.nineoldandroids.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.widget.RelativeLayout;


class ListTopMarginAnimator implements ValueAnimator.AnimatorUpdateListener {
	ListTopMarginAnimator(CalendarFragment fragment,
			RelativeLayout.LayoutParams layoutParams) {
		this.calendar = fragment;
		this.params = layoutParams;
	}

	@Override
	@SuppressLint("NewApi")
	public void onAnimationUpdate(ValueAnimator animator) {
		int margin = ((Integer) animator.getAnimatedValue()).intValue();
		// The params object is edited in place and reapplied so the pager is laid out again; only
		// Integer animated values are accepted by the cast.
		this.params.topMargin = margin;
		this.calendar.dayPager.setLayoutParams(this.params);
	}

	final CalendarFragment calendar;
	final RelativeLayout.LayoutParams params;
}
