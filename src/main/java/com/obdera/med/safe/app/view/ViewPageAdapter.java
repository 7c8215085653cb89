package com.obdera.med.safe.app.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager 的 adapter
 * 
 */

public class ViewPageAdapter extends PagerAdapter {

	/**
	 * The page list is static and no setter is shown, so getCount fails until views is given a
	 * value.
	 */
	private static List<View> views;
	private static ViewPageAdapter instance = new ViewPageAdapter();

	private ViewPageAdapter() {
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page object is the View itself, as instantiateItem returns it.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(views.get(arg1));
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(views.get(arg1));
		return views.get(arg1);
	}
}
