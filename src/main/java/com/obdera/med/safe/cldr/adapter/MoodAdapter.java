/*
 * Supplies a grid of six mood choices, each an icon from iconIds shown with the label at the same
 * index in labels.
 */
package com.obdera.med.safe.cldr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.med.safe.R;

/**
 * 添加心情适配器
 */
public class MoodAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Matched to labels by index. getCount uses the length of this array, so both arrays must keep
	 * the same length.
	 */
	private Integer[] iconIds = {R.drawable.ic_mood_happy,R.drawable.ic_mood_quiet,R.drawable.ic_mood_excited,R.drawable.ic_mood_embarrassed,R.drawable.ic_mood_angry,R.drawable.icon_mood_upset};
	private String[] labels = {"高兴","平静","兴奋","郁闷","愤怒","哭泣"};

	public MoodAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Items are their positions, which index both arrays.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoodViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.mood_gridview_item, null);
			viewHolder = new MoodViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.mood_item_icon);
			viewHolder.label = (TextView) convertView.findViewById(R.id.mood_item_label);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MoodViewHolder) convertView.getTag();
		}
		// The icon is set as the background. Both values are set on every bind, so a recycled cell
		// shows the right mood.
		viewHolder.icon.setBackgroundResource(iconIds[position]);
		viewHolder.label.setText(labels[position]);
		return convertView;
	}

	private static class MoodViewHolder {
		public ImageView icon;
		public TextView label;
	}
}
