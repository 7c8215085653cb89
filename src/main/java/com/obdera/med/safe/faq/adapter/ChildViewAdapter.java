/*
 * Pages a list of views endlessly: getCount reports Integer.MAX_VALUE and each position wraps onto
 * the list by modulo. The view itself is the page key, matching the identity check in
 * isViewFromObject, and a null or empty list yields null pages.
 */
package com.obdera.med.safe.faq.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ChildViewAdapter extends PagerAdapter {
	private ArrayList<View> views = new ArrayList<View>();

	public ChildViewAdapter(ArrayList<View> views) {
		super();
		this.views = views;
	}

	public void setViews(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		if (views == null || views.size() <= 0) {
			return null;
		}
		// Folds the huge pager position onto the list; with 3 views, position 7 gives index 1.
		position = position % views.size();
		try {
			// A view can have only one parent, so it is detached from its current pager before
			// being added again.
			if (views.get(position % views.size()).getParent() != null) {
				((ViewPager) views.get(position % views.size()).getParent())
						.removeView(views.get(position % views.size()));
			}
			((ViewPager) container).addView(views.get(position), 0);

			return views.get(position);
		} catch (Exception e) {
		}
		return null;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
