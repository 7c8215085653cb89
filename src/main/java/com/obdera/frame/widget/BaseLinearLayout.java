/*
 * LinearLayout base that keeps the constructor's context and then calls the overridable init hook,
 * so subclasses build their children there; dpToPx scales by ScreenUtils.scaleX.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.ScreenUtils;

/**
 * 所有继承自LinearLayout的BaseActivivtyView基类
 * 
 */
public class BaseLinearLayout extends LinearLayout {
	protected Context context;

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
		init(context);
	}

	private void setContext(Context context) {
		this.context = context;
	}

	protected void init(Context context) {
	}

	/**
	 * Scales by the horizontal factor and truncates: 15 at a scale of 1.5 gives 22.
	 */
	public int dpToPx(int Px) {
		return (int) (Px * ScreenUtils.scaleX);
	}
}
