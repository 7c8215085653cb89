/*
 * A PagerAdapter held in one private static instance whose pages come from a static list of views:
 * instantiateItem adds the view at a position to the ViewPager and destroyItem removes it.
 */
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

	private static List<View> views;
	private static ViewPageAdapter instance = new ViewPageAdapter();

	private ViewPageAdapter() {
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		// The page view itself is the key object, which is why isViewFromObject compares identity.
		return views.get(position);
	}
}
