/*
 * Tracks the spinner's day: stores the index, and for a non-empty dayList updates selectedDate,
 * asks showMonth to change months when needed, sends message 3 and calls scheduleRefresh.
 */
package com.obdera.med.safe.health.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.med.safe.health.entity.Score;

class RemindSpinnerListener implements AdapterView.OnItemSelectedListener {

	final PrencyRemindActivity activity;

	RemindSpinnerListener(PrencyRemindActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		activity.selectedIndex = position;
		if (activity.dayList == null || activity.dayList.size() == 0) {
			return;
		}

		Score day = activity.dayList.get(position);
		int selectMonth = day.getCorrect();
		// shouldSelectToday is a one-shot flag: the selection that finds it set leaves
		// selectedDate unchanged and clears it.
		if (!activity.shouldSelectToday) {
			activity.selectedDate = day.getTotal() + "年"
					+ day.getCorrect() + "月" + day.getScore() + "日";
		} else {
			activity.shouldSelectToday = false;
		}

		// showMonth receives the old month first and the newly selected month second.
		if (selectMonth != activity.selectedMonth) {
			activity.showMonth(activity.selectedMonth, selectMonth);
		}
		activity.mHandler.sendEmptyMessage(3);
		activity.scheduleRefresh(v);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
