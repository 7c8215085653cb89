/*
 * Feeds a ViewPager from a growing list of fragments. Every data change counts as moving all
 * pages, pages are never torn down, and positions past the end of the list wrap back into it.
 */
package com.obdera.med.safe.faq.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;
	private final FragmentManager fragmentManager ;
	
	public NewsFragmentPagerAdapter(FragmentManager fm,int count) {
		super(fm);
		fragments = new ArrayList<Fragment>();
		fragmentManager = fm;
	}
	
	/**
	 * Appends after any fragments already held. An empty list leaves the adapter as it is.
	 */
	public void addFragments(ArrayList<Fragment> fragments){
		if(fragments.size()>0){
			this.fragments.addAll(fragments);
		}
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE for every object makes the ViewPager treat each page as gone on
		// notifyDataSetChanged, so it builds all pages again.
		return POSITION_NONE;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 不销毁页面，已创建的Fragment保持不变
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Positions at or past the list size wrap by modulo before the superclass finds or creates
		// the fragment: with 3 fragments, position 4 becomes 1.
		return super.instantiateItem(container, fragments.size()<=position?position % fragments.size():position);
	}
}
