/*
 * On each date selection, hides the activity's today button when the calendar fragment's shared
 * static basePage equals 1200, and shows it otherwise.
 */
package com.obdera.med.safe.cldr.ui;

import com.obdera.med.safe.cldr.fragment.CalendarFragment;

class TabVisibilityListener
    implements TabFragmentActivity.OnDateSelectedListener
{

    final TabFragmentActivity activity;

    TabVisibilityListener(TabFragmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String s)
    {
        // 8 and 0 are View.GONE and View.VISIBLE.
        activity.todayButton.setVisibility(CalendarFragment.basePage == 1200 ? 8 : 0);
    }
}
