/*
 * Passes each newly selected page index straight to AboutOtherActivity.selectTab, so tab index and
 * page index must match; scroll progress and state changes are ignored.
 */
package com.obdera.med.safe.faq.ui;

import android.support.v4.view.ViewPager;

/**
 * Colours the tab of the page the user moved to.
 */
class AboutPageChangeListener implements ViewPager.OnPageChangeListener {

    final AboutOtherActivity activity;

    AboutPageChangeListener(AboutOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
