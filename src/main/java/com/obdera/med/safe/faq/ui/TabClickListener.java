/*
 * Relies on each column view having an id equal to its column index; the resulting page change
 * then moves the bar through AnswerPageChangeListener.
 */
package com.obdera.med.safe.faq.ui;

import android.view.View;

/**
 * A column of the bar: its id is its index, so the pager shows that forum's page.
 */
class TabClickListener implements View.OnClickListener {

    final AnswerMainActivity activity;

    TabClickListener(AnswerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(v.getId());
    }
}
