/*
 * When a calendar cell is tapped, this stores that cell's date as the last period date in shared
 * app state, marks the cell selected and closes the calendar screen.
 */
package com.obdera.med.safe.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.med.safe.model.AppState;
import com.obdera.med.safe.date.CycleDateHelper;

class CalendarItemClickListener implements AdapterView.OnItemClickListener {

	final CalendarModifyActivity activity;

    CalendarItemClickListener(CalendarModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppState.setLastPeriodDate(CycleDateHelper.getDateAtOffset(activity.adapter, position));
		// The date is read from the adapter by position before the selection changes, and
		// notifyDataSetChanged redraws the highlighted cell.
		activity.adapter.setSelectedPosition(position);
		activity.adapter.notifyDataSetChanged();
		activity.finish();
    }
}
