/*
 * Sends messages 0, 4 and 6 to the activity's handler, then starts a WeekLoaderThread for the
 * first value of getWeekInfo, but only when that result has exactly two elements.
 */
package com.obdera.med.safe.health.ui;

import com.obdera.med.safe.date.DateUtils;

class RemindInitRunnable implements Runnable {

	final PrencyRemindActivity activity;

	RemindInitRunnable(PrencyRemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mHandler.sendEmptyMessage(0);
		activity.mHandler.sendEmptyMessage(4);
		activity.mHandler.sendEmptyMessage(6);
		int[] weekOfPregnancy = DateUtils.getWeekInfo(activity.lastPeriodDate, activity.selectedDate);

		if (weekOfPregnancy != null && weekOfPregnancy.length == 2) {
			activity.new WeekLoaderThread(weekOfPregnancy[0]).start();
		}
	}

}
