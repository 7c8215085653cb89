/*
 * Calls refreshPrediction for message 10 and refreshPregnancyWeeks for 11 on the handler's thread,
 * and ignores any other code.
 */
package com.obdera.med.safe.cldr.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新日历下方的日期信息：10 为经期预测，11 为孕期周数（由 CalendarHandler 的 9 和 8 转来）。
 */
class PageHandler extends Handler {
	PageHandler(CalendarFragment calendarFragment) {
		this.calendarFragment = calendarFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			this.calendarFragment.refreshPrediction();
			break;
		case 11:
			this.calendarFragment.refreshPregnancyWeeks();
			break;
		}
	}

	final CalendarFragment calendarFragment;
}
