/*
 * A ViewPager whose scrolling can be switched off with setScanScroll; while it is on, each
 * scrollTo moves the pager and sends message 12 to the Handler given to setHandle. setHandle must
 * therefore be called before the pager scrolls with scrolling on.
 */
package com.obdera.med.safe.cldr.view.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 重写ViewPager
 * 
 */
public class CustomViewPager extends ViewPager {

	private boolean scanScroll = true;

	Handler handler;

	public boolean getIsScanScroll() {
		return scanScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		if (scanScroll) {
			super.scrollTo(x, y);
			handler.sendEmptyMessage(12);
		}
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
	}

	public void setHandle(Handler handler) {
		this.handler = handler;
	}

	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}
}
