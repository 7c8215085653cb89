/*
 * Pages a fixed list of prepared views in a ViewPager, using each view itself as the page key.
 */
package com.obdera.med.safe.faq.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ArticlePagerAdapter extends PagerAdapter {

	/**
	 * Number of upcoming getItemPosition calls that should report POSITION_NONE, so after
	 * notifyDataSetChanged every current page is dropped and rebuilt rather than kept.
	 */
	private int pendingRefreshCount = 0;

	private List<View> views = null;

	/**
	 * 构造器
	 */
	public ArticlePagerAdapter(List<View> views) {
		super();
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public void notifyDataSetChanged() {
		pendingRefreshCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		if (pendingRefreshCount > 0) {
			pendingRefreshCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so identity is the match.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}
}
