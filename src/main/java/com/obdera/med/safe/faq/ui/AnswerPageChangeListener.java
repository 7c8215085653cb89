/*
 * Runs for swipes and for programmatic page changes, such as a tab tap through TabClickListener,
 * so the pager position and the highlighted column stay in step; only onPageSelected acts.
 */
package com.obdera.med.safe.faq.ui;

import android.support.v4.view.ViewPager;

/**
 * Moves the column bar to the forum whose page the user swiped to.
 */
class AnswerPageChangeListener implements ViewPager.OnPageChangeListener {

    final AnswerMainActivity activity;

    AnswerPageChangeListener(AnswerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.viewPager.setCurrentItem(position);
        activity.selectColumn(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
