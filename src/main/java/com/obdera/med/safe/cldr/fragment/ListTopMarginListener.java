/*
 * Drives the day pager's top margin from an animation, updating it once per animation frame.
 */
package com.obdera.med.safe.cldr.fragment;

import com.nineoldandroids.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.widget.RelativeLayout;


class ListTopMarginListener implements ValueAnimator.AnimatorUpdateListener {
	ListTopMarginListener(CalendarFragment fragment,
			RelativeLayout.LayoutParams layoutParams) {
		this.calendar = fragment;
		this.params = layoutParams;
	}

	@Override
	@SuppressLint("NewApi")
	public void onAnimationUpdate(ValueAnimator animator) {
		int margin = ((Integer) animator.getAnimatedValue()).intValue();
		// Reapplying the mutated params is what triggers a relayout of dayPager; the animator must
		// produce Integer values or the cast fails.
		this.params.topMargin = margin;
		this.calendar.dayPager.setLayoutParams(this.params);
	}

	final CalendarFragment calendar;
	final RelativeLayout.LayoutParams params;
}
