/*
 * Gives a ViewPager a fixed list of page views, adding and removing the same View objects instead
 * of building new ones, so each page keeps its state while off screen.
 */
package com.obdera.med.safe.health.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 测试题分页：每页一个题目列表视图，pageAdapters与页面一一对应
 */
public class GuidePagerAdapter extends PagerAdapter {

	private List<View> pages;
	private List<HealthItemAdapter> pageAdapters;

	public GuidePagerAdapter(List<View> pages, List<HealthItemAdapter> pageAdapters) {
		this.pages = pages;
		this.pageAdapters = pageAdapters;
	}

	@Override
	public int getCount() {
		// Only pages is counted; pageAdapters must have an entry for every page index, or
		// instantiateItem fails.
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are their own keys, since instantiateItem returns the view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		container.addView(page);
		// 页面重新显示时刷新其选项的选中状态
		pageAdapters.get(position).notifyDataSetChanged();
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
