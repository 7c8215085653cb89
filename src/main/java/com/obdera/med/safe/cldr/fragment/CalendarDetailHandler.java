/*
 * Applies message codes to a CalendarDetailFragment's views on the thread whose looper it was
 * built on. Codes 2 and 3 swap the loading view for the day grid and stop the spinner, code 3 also
 * highlighting the selected cell. Code 1 starts a reload and installs a fresh day adapter.
 */
package com.obdera.med.safe.cldr.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdera.med.safe.cldr.adapter.CalendarDayAdapter;

class CalendarDetailHandler extends Handler {
	CalendarDetailHandler(CalendarDetailFragment fragment) {
		this.detailFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		int action = msg.what;
		switch (action) {
		case 3:
			this.detailFragment.loadingView.setVisibility(View.GONE);
			this.detailFragment.calendarGrid.setVisibility(View.VISIBLE);
			this.detailFragment.loadingIcon.clearAnimation();
			// The highlight is set before notifyDataSetChanged so the redraw shows it; code 3 is
			// what CalendarDetailRefresher sends after refreshing adapter data.
			this.detailFragment.calendarAdapter.setHighlight(
					this.detailFragment.selectedPosition, 1);
			this.detailFragment.calendarAdapter.notifyDataSetChanged();
			break;
		case 2:
			this.detailFragment.loadingView.setVisibility(View.GONE);
			this.detailFragment.calendarGrid.setVisibility(View.VISIBLE);
			this.detailFragment.loadingIcon.clearAnimation();
			break;
		case 1:
			this.detailFragment.reloadAsync();
			// The new adapter is built from the fragment's fields as they stand right after
			// reloadAsync returns.
			this.detailFragment.calendarAdapter = new CalendarDayAdapter(
					this.detailFragment.appContext,
					this.detailFragment.dayItems, this.detailFragment.monthDays,
					this.detailFragment.leadingDays,
					this.detailFragment.todayPosition,
					this.detailFragment.today);
			this.detailFragment.calendarGrid
					.setAdapter(this.detailFragment.calendarAdapter);
			break;
		}
	}

	final CalendarDetailFragment detailFragment;
}
