/*
 * Opens AddClockInfoActivity for the tapped row of the activity's displayList. The selected
 * CareRecord goes under the "clockInfo" extra with "flag" set to 2, and the activity waits for a
 * result with request code 100.
 */
package com.obdera.med.safe.clock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.med.safe.model2.CareRecord;

class ClockListItemClickListener implements AdapterView.OnItemClickListener {
	final ClockListActivity activity;

	ClockListItemClickListener(ClockListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes displayList directly, so the list must line up row for row with
		// what the list view shows.
		CareRecord selectedInfo = (CareRecord) activity.displayList.get(position);
		// A null entry opens nothing.
		if (selectedInfo == null) {
			return;
		}
		activity.intent = new Intent(activity, AddClockInfoActivity.class);
		activity.bundle = new Bundle();
		activity.intent.putExtra("clockInfo", selectedInfo);
		activity.intent.putExtra("flag", 2);
		activity.intent.putExtras(activity.bundle);
		activity.startActivityForResult(activity.intent, 100);
	}
}
