/*
 * Pages a list of fragments that callers append with addFragments, and the count is the list size.
 * Positions at or past the end wrap back with a modulo, and getItemPosition returns POSITION_NONE
 * so every page is rebuilt after notifyDataSetChanged.
 */
package com.obdera.med.safe.faq.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FaqFragmentPagerAdapter extends FragmentPagerAdapter {
	private final FragmentManager fragmentManager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public FaqFragmentPagerAdapter(FragmentManager fm, int position) {
		super(fm);
		fragmentManager = fm;
	}

	public void addFragments(ArrayList<Fragment> fragments) {
		if (fragments.size() > 0) {

			this.fragments.addAll(fragments);
		}
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {

		return fragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Wraps out-of-range positions: with 3 fragments, position 4 becomes 1.
		position = fragments.size() <= position ? position % fragments.size()
				: position;
		return super.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getItemPosition(Object object) {

		return POSITION_NONE;
	}

}
