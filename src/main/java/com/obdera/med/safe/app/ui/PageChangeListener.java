/*
 * Sets the MainPartsActivity's titleText for pages 0 to 2, then has the activity recolour its tabs
 * for the selected position. Scroll and scroll-state events are ignored.
 */
package com.obdera.med.safe.app.ui;

import android.support.v4.view.ViewPager;

/**
 * Follows a swipe of the pregnancy parts pager: the title and the tab colours show the current
 * page.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	final MainPartsActivity activity;

	PageChangeListener(MainPartsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			activity.titleText.setText("孕早期");
			break;
		case 1:
			activity.titleText.setText("孕中期");
			break;
		case 2:
			activity.titleText.setText("孕晚期");
			break;
		// Any other position keeps the previous title but still updates the tab colours.
		default:
			break;
		}
		activity.updateTabColors(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
