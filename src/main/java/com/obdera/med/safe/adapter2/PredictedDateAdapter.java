/*
 * Shows a list of date strings, one row each, with the same fixed title on every row and the date
 * for that position. Rows are recycled through a holder stored as the view tag, so the id lookups
 * run only when a row is first inflated. The list is kept by reference, so a caller that changes
 * it and notifies the adapter sees the new rows.
 */
package com.obdera.med.safe.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.med.safe.R;

import java.util.List;

public class PredictedDateAdapter extends BaseAdapter {

	private List<String> dates;
	private Context context;

	public PredictedDateAdapter(List<String> dates, Context context) {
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
/**
 * Holds the two text views of one row; it is attached with setTag on inflation and read back with
 * getTag on reuse.
 */
class ViewHolder{
	TextView titleView;
	TextView dateView;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.predicted_date_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) view
					.findViewById(R.id.predicted_date_title);
			holder.dateView = (TextView) view
					.findViewById(R.id.predicted_date);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Only the date depends on position; the title text is the same constant for every row.
		holder.titleView.setText("预产期日期");
		holder.dateView.setText(dates.get(position));
		return view;
	}

}
