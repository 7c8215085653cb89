/*
 * RelativeLayout base that stores the context and then calls the overridable init hook from its
 * constructor, before any subclass field initializer has run.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 所有继承自RelativeLayout的BaseActivivtyView基类
 * 
 */
public class BaseRelativeLayout extends RelativeLayout {
	protected Context context;
	
	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
		init(context);
	}

	private void setContext(Context context) {
		this.context = context;
    }
	
	protected void init(Context context){}
}
