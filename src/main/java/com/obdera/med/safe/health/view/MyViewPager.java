/*
 * A ViewPager whose page-change scroll duration can be scaled. On construction it uses reflection
 * to replace the pager's private Scroller field with a DurationScroller built from the pager's own
 * static interpolator. setScrollDurationFactor then forwards the factor to that scroller.
 */
package com.obdera.med.safe.health.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * 可调节滑动时长的ViewPager
 */
public class MyViewPager extends ViewPager {
	private DurationScroller mScroller = null;

	public MyViewPager(Context context) {
		super(context);
		initScroller();
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller();
	}

	// 通过反射替换ViewPager内部的Scroller
	private void initScroller() {
		try {
			// If a private field lookup fails, the exception is swallowed and the pager keeps its
			// stock Scroller.
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field sInterpolator = ViewPager.class
					.getDeclaredField("sInterpolator");
			sInterpolator.setAccessible(true);

			// sInterpolator is a static field, which is why it is read with get(null).
			mScroller = new DurationScroller(getContext(),
					(Interpolator) sInterpolator.get(null));
			scrollerField.set(this, mScroller);
		} catch (Exception e) {
		}

	}

	/**
	 * Set the factor by which the duration will change
	 */
	public void setScrollDurationFactor(double scrollFactor) {
		// This relies on initScroller having installed the DurationScroller; otherwise mScroller
		// is still null.
		mScroller.setScrollDurationFactor(scrollFactor);
	}
}
