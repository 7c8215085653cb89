/*
 * Routes message codes to actions on a CalendarFragment. Codes 8 and 9 switch between two layouts,
 * trading the header, week row and day info against the bottom row, and pass 11 or 10 on to
 * refreshHandler. Codes 1 to 3 save the day record and refresh the detail view, 4 and 5 open entry
 * screens for a result, 6 returns to the base page, and 7 expands the record panel around the
 * tapped day.
 */
package com.obdera.med.safe.cldr.fragment;

import android.view.View;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.obdera.med.safe.R;
import com.obdera.med.safe.cldr.ui.RecordTemperatureActivity;
import com.obdera.med.safe.cldr.ui.SetMoodActivity;

class CalendarHandler extends Handler {
	CalendarHandler(CalendarFragment fragment) {
		this.calendarFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int msgWhat = msg.what;
		switch (msgWhat) {
		case 8:
			this.calendarFragment.headerLayout.setVisibility(View.GONE);
			this.calendarFragment.weekRow.setVisibility(View.GONE);
			this.calendarFragment.bottomRow.setVisibility(View.VISIBLE);
			this.calendarFragment.dayInfoLayout.setVisibility(View.GONE);
			this.calendarFragment.refreshHandler.sendEmptyMessage(11);
			break;
		case 9:
			this.calendarFragment.headerLayout.setVisibility(View.VISIBLE);
			this.calendarFragment.weekRow.setVisibility(View.VISIBLE);
			this.calendarFragment.bottomRow.setVisibility(View.GONE);
			this.calendarFragment.dayInfoLayout.setVisibility(View.VISIBLE);
			this.calendarFragment.refreshHandler.sendEmptyMessage(10);
			break;
		case 1:
			// Codes 1 and 2 take the same path: save first, then refresh so the detail view shows
			// the saved record.
			this.calendarFragment.saveRecord();
			this.calendarFragment.refreshDetail();
			break;
		case 2:
			this.calendarFragment.saveRecord();
			this.calendarFragment.refreshDetail();
			break;
		// Toggles between period start (1) and period end (0), keeping the icon and dayRecord
		// interval in step, then saves.
		case 3:
			if (this.calendarFragment.eventToggleState == 0) {
				this.calendarFragment.eventIcon
						.setImageResource(R.drawable.period_start_selected);
				this.calendarFragment.eventToggleState = 1;
				this.calendarFragment.dayRecord.setInterval(1);
			} else if (this.calendarFragment.eventToggleState == 1) {
				this.calendarFragment.eventIcon
						.setImageResource(R.drawable.period_end_selected);
				this.calendarFragment.eventToggleState = 0;
				this.calendarFragment.dayRecord.setInterval(0);
			}
			this.calendarFragment.saveRecord();
			this.calendarFragment.refreshDetail();
			break;
		case 4:
			// The distinct request codes 101 and 102 let the result callback tell the temperature
			// screen from the mood screen; the selected date travels as the currentDate extra.
			Intent intent = new Intent(this.calendarFragment.context,
					RecordTemperatureActivity.class);
			intent.putExtra("currentDate", this.calendarFragment.selectedDate);
			this.calendarFragment.startActivityForResult(intent,
					101);
			break;
		case 5:
			Intent intentSetMood = new Intent(
					this.calendarFragment.context, SetMoodActivity.class);
			this.calendarFragment.startActivityForResult(intentSetMood, 102);
			break;
		case 6:
			this.calendarFragment.showPage(CalendarFragment.basePage);
			break;
		case 7:
			// Gets the detail page at basePage from the pager's adapter and reads its selected
			// date and clicked grid position.
			CalendarDetailFragment fragment = (CalendarDetailFragment) this.calendarFragment.dayPager
					.getAdapter().instantiateItem(this.calendarFragment.dayPager,
							CalendarFragment.basePage);
			this.calendarFragment.selectedDate = fragment.getSelectedDate();

			// Seven cells per week row: position 16 gives 16 / 7 = 2, the third row, while
			// positions under 7 give row 0.
			if (fragment.getClickedPosition() >= 7)
				this.calendarFragment.weekRows = (fragment.getClickedPosition() / 7);
			else {
				this.calendarFragment.weekRows = 0;
			}
			this.calendarFragment.loadRecord();
			// The grid is split into six equal rows, so a 600-pixel grid gives a dayHeight of 100.
			this.calendarFragment.dayHeight = (fragment.getGridHeight() / 6);
			RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) this.calendarFragment.recordPanel
					.getLayoutParams();
			RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) this.calendarFragment.dayPager
					.getLayoutParams();
			// Without isSettled the date, row and height are still updated, but no expansion runs.
			if (this.calendarFragment.isSettled)
				this.calendarFragment.animateExpand(
						this.calendarFragment.dayHeight, headerParams,
						listParams);
		default:
		}
	}

	final CalendarFragment calendarFragment;
}
