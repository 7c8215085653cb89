/*
 * Saves a row checkbox toggle: it stores 1 when checked and 2 when unchecked on the bound record,
 * writes the record through the adapter's ClockDao, and then redraws the list.
 */
package com.obdera.med.safe.adapter;

import android.widget.CompoundButton;

import com.obdera.med.safe.model2.CareRecord;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final RecordAdapter adapter;
	final CareRecord record;

	CheckedChangeListener(RecordAdapter recordAdapter, CareRecord info) {
		adapter = recordAdapter;
		record = info;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			record.setChecked(1);
		} else {
			record.setChecked(2);
		}
		adapter.reminderService.updateClockInfoById(record);
		adapter.notifyDataSetChanged();
	}
}
