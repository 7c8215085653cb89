/*
 * A self-rescheduling task on the main looper turns the pages: each run advances one page and
 * posts itself again after interval, until stopAutoScroll removes it. A changed interval takes
 * effect at the next post.
 */
package com.obdera.med.safe.faq.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import com.obdera.med.safe.health.view.MyViewPager;

/**
 * 自动轮播的ViewPager：startAutoScroll后每隔interval毫秒翻到下一页，到最后一页回到第一页
 */
public class AutoScrollViewPager extends MyViewPager {

	private long interval = 1500;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scrollTask = new ScrollTask();

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		// Removing the pending task first keeps repeated starts from queuing several tasks and
		// speeding up the turns.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scrollTask);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// Example: 3 pages at index 2 give next 3, which wraps to 0. With fewer than two pages
		// nothing moves, but the task keeps rescheduling.
		setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
	}

	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			scrollOnce();
			handler.postDelayed(this, interval);
		}
	}
}
