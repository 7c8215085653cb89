/*
 * Shows a list of maps held by the caller, inflating the given layout for each new row and filling
 * its diary_time and diary_content views from the "date" and "record" keys. The list is kept by
 * reference, so after the caller changes it the adapter has to be told through
 * notifyDataSetChanged.
 */
package com.obdera.med.safe.cldr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.med.safe.R;

import java.util.List;
import java.util.Map;

/**
 * 日记列表的适配器：每一行显示日期（"date"）和日记内容（"record"）。
 */
public class DiaryAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> items;
	private int layoutId;

	public DiaryAdapter(Context context, List<Map<String, String>> items, int layoutId) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows are refilled, and both text views are set for every position, so the layout
		// must contain both ids.
		if (convertView == null) {
			convertView = View.inflate(context, layoutId, null);
		}
		Map<String, String> item = items.get(position);
		((TextView) convertView.findViewById(R.id.diary_time)).setText(item.get("date"));
		((TextView) convertView.findViewById(R.id.diary_content)).setText(item.get("record"));
		return convertView;
	}
}
