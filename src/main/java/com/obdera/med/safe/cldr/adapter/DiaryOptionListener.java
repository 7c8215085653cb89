/*
 * Runs a confirmed delete: action 0 passes the value to deleteRecordBySaveTime and action 1 to
 * deleteRecordByDate, storing the result in the adapter.
 */
package com.obdera.med.safe.cldr.adapter;

import android.content.Intent;
import android.os.Message;
import android.view.View;

class DiaryOptionListener implements View.OnClickListener {

	final DiaryListAdapter adapter;
	final int action;
	final String date;

	DiaryOptionListener(DiaryListAdapter diaryListAdapter, int action, String date) {
		this.adapter = diaryListAdapter;
		this.action = action;
		this.date = date;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
		case 0:
			adapter.deleteResult = adapter.dataStore.deleteRecordBySaveTime(date);
			break;
		case 1:
			adapter.deleteResult = adapter.dataStore.deleteRecordByDate(date);
			break;
		}
		// A nonzero result sends the refreshCalendar broadcast and message 3 to the adapter's
		// handler; a zero result does nothing more.
		if (adapter.deleteResult != 0) {
			Intent intent = new Intent("com.obdera.med.safe.refreshCalendar");
			adapter.context.sendBroadcast(intent);
			Message msg = Message.obtain();
			msg.what = 3;
			adapter.handler.sendEmptyMessage(msg.what);
		}
	}

}
