/*
 * Drives the record panel's top margin from an animation, one animated integer per frame.
 */
package com.obdera.med.safe.cldr.fragment;

import com.nineoldandroids.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.widget.RelativeLayout;


class HeaderTopMarginListener implements ValueAnimator.AnimatorUpdateListener {
	HeaderTopMarginListener(CalendarFragment fragment,
			RelativeLayout.LayoutParams layoutParams) {
		this.calendar = fragment;
		this.params = layoutParams;
	}

	@Override
	@SuppressLint("NewApi")
	public void onAnimationUpdate(ValueAnimator animator) {
		int margin = ((Integer) animator.getAnimatedValue()).intValue();
		// Mutating the shared params alone does not relayout; reapplying them to recordPanel does.
		// Non-Integer animated values fail the cast.
		this.params.topMargin = margin;
		this.calendar.recordPanel.setLayoutParams(this.params);
	}

	final CalendarFragment calendar;
	final RelativeLayout.LayoutParams params;
}
