/*
 * A ListView that always measures to its full content height, so it can sit inside a ScrollView
 * and leave the scrolling to the outer view.
 */
package com.obdera.med.safe.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 
 * 添加自定义listview,用于解决与scrollView冲突问题
 * 
 */
public class MyListView extends ListView {
	private ScrollView parentScrollView;
	private int maxHeight;

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setparentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is discarded; Integer.MAX_VALUE >> 2 is the largest size that
		// fits beside the mode bits of a MeasureSpec, so AT_MOST with it lets every row be
		// measured.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
