/*
 * A Scroller whose scroll duration is multiplied by a settable factor, default 1.
 */
package com.obdera.med.safe.faq.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 可调整滚动时长的滚动器
 * 
 */
public class ScaledScroller extends Scroller {

	/** 滚动时长倍数 */
	private double scaleFactor = 1D;

	public ScaledScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	/**
	 * 设置滚动时长倍数
	 */
	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The product is truncated to int. For example, 250 ms with factor 1.5 gives 375, and 0.1
		// times 333 gives 33.
		super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
	}

}
