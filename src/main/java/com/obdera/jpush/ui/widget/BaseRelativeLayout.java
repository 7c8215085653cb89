package com.obdera.jpush.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.util.ScreenUtils;

/**
 * RelativeLayout 基类，方便做屏幕适配
 *
 */
public class BaseRelativeLayout extends RelativeLayout {
	protected Context mContext;

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
		// initContent runs inside the constructor, so subclass field initializers have not run yet;
		// mContext is assigned first so overrides can use it.
		initContent(context);
	}

	private void setContext(Context context) {
		mContext = context;
	}

	/**
	 * 构造时调用，供子类初始化
	 */
	protected void initContent(Context context) {
	}

	/**
	 * 屏幕实际px需要乘以宽度比例系数
	 * 
	 * @param myLength
	 */
	public int scale(int myLength) {
		// Result is truncated toward zero, e.g. 101 with a factor of 1.5 gives 151.
		return (int) (myLength * ScreenUtils.scaleX);
	}

	/** dp 转 px */
	public int dpToPx(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
