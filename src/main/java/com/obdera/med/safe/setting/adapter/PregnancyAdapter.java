/*
 * Shows a list of date strings, one per row, in the order of the list it holds.
 */
package com.obdera.med.safe.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.med.safe.R;

import java.util.List;

/**
 * 孕期模式列表：每行一个孕期日期
 */
public class PregnancyAdapter extends BaseAdapter {

	private List<String> dates;
	private Context context;

	public PregnancyAdapter(List<String> dates, Context context) {
		// Holds the caller's list itself, not a copy, so changes the caller makes show after
		// notifyDataSetChanged.
		this.dates = dates;
		this.context = context;
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates a row only when no old row is handed back for reuse; a reused row just gets
			// its text replaced.
			convertView = View.inflate(context, R.layout.pregnancy_list_item, null);
		}
		TextView dateText = (TextView) convertView.findViewById(R.id.pregnancy_date);
		dateText.setText(dates.get(position));
		return convertView;
	}
}
