/*
 * Feeds a list widget from an int array, one row per entry, each showing its value followed by 天.
 * Rows are reused when the list offers one and inflated otherwise. The constructor keeps the array
 * by reference, so later changes to it appear once the list redraws.
 */
package com.obdera.med.safe.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.med.safe.R;

/**
 * 
 * 经期和月经周期天数适配器
 * 
 */
public class DayCountAdapter extends BaseAdapter implements android.view.View.OnClickListener{
	private Context context;
	private int[] dayCounts;
	private View convertView = null;

	public DayCountAdapter(Context context, int[] dayCounts) {
		this.context = context;
		this.dayCounts = dayCounts;
	}

	@Override
	public int getCount() {
		return dayCounts.length;
	}

	@Override
	public Object getItem(int position) {
		return dayCounts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// The field is overwritten on every call, so it only ever holds the row most recently
		// returned.
		convertView = view;
		if (convertView != null) {

		} else {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.edit_cycle_period_day_item,
					null);
		}
		try {
			TextView textView = (TextView) convertView.findViewById(R.id.tv_num);
			// For a value of 28 the row reads "28天"; any exception while finding or setting the
			// text is printed, and the row is still returned.
			textView.setText(dayCounts[position] + "天");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	@Override
	public void onClick(View v) {
		
	}
}
