/*
 * Binds record SlideItem entries to swipeable rows built like the diary list: a SlideView wraps
 * record_list_item and shows stripe lines, an MM-dd date, a title and a note. Slide events go to
 * the given RecordActivity, and each item is linked to the SlideView now showing it.
 */
package com.obdera.med.safe.cldr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UrlUtils;

import com.obdera.med.safe.R;
import com.obdera.med.safe.cldr.ui.RecordActivity;
import com.obdera.med.safe.entity.SlideItem;
import com.obdera.med.safe.view.slideListView.SlideView;

import java.util.List;

/**
 * 纪录列表的适配器
 */
public class RecordListAdapter extends BaseAdapter {
	/**
	 * Package-private list, read by position in getView.
	 */
	List<SlideItem> entries;// 数据源
	private LayoutInflater inflater;// 填充器
	private Context context;
	private RecordActivity activity;

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param entries
	 */
	public RecordListAdapter(Context context, List<SlideItem> entries,RecordActivity activity) {
		inflater = LayoutInflater.from(context);
		this.entries = entries;
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is a SlideView, since getView returns only slideView.
		SlideView slideView = (SlideView) convertView;
		RecordViewHolder holder = null;
		if (convertView == null) {
			View itemView = inflater.inflate(R.layout.record_list_item, null);
			slideView = new SlideView(context);
			slideView.setContentView(itemView);
			holder = new RecordViewHolder(slideView);
			// The delete icon is dimmed to alpha 150 of 255, once per new row.
			holder.deleteIcon.setAlpha(150);
			slideView.setOnSlideListener(activity);
			slideView.setTag(holder);
		} else {
			holder = (RecordViewHolder) slideView.getTag();
		}
		SlideItem item = entries.get(position);
		// Each item points at the row now showing it; reset runs on every bind.
		item.setSlideView(slideView);
		item.getSlideView().reset();

		// 每个item 之间的条纹
		if (position == 0) {
			// The first row hides its top line and the last row its bottom line; a single row
			// hides both.
			holder.topIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.topIcon.setVisibility(View.VISIBLE);
		}
		if (position == entries.size() - 1) {
			holder.bottomIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.bottomIcon.setVisibility(View.VISIBLE);
		}
		if (entries.get(position) != null) {
			// The date comes from getTitle, the title from getExtra and the note from getContent,
			// as in the diary list.
			String date = entries.get(position).getTitle();
			String title = entries.get(position).getExtra();
			String note = entries.get(position).getContent();
			// Cleared before filling, so a recycled row shows none of the previous entry's text.
			holder.dateText.setText("");
			holder.titleText.setText("");
			holder.noteText.setText("");
			if (UrlUtils.isNotEmpty(date)) {
				String[] alert_dateArray = date.split("-");
				// The date is shown only in "yyyy-MM-dd" form, as "MM-dd". A missing date, title
				// or note leaves that text empty in the row.
				if (alert_dateArray.length == 3) {
					String alert_date = alert_dateArray[1] + "-" + alert_dateArray[2];
					holder.dateText.setText(alert_date);
				}
			}
			if (UrlUtils.isNotEmpty(title)) {
				holder.titleText.setText(entries.get(position).getExtra());
			}
			if(UrlUtils.isNotEmpty(note)){
				holder.noteText.setText(entries.get(position).getContent());
			}
		}
		return slideView;
	}
	
	class RecordViewHolder {

		public ImageView topIcon, deleteIcon, bottomIcon;// 竖线，删除按钮
		public TextView dateText,titleText,noteText;

		public RecordViewHolder(View slideView) {
			topIcon = (ImageView) slideView.findViewById(R.id.diary_line_top);
			deleteIcon = (ImageView) slideView.findViewById(R.id.iv_icon_delete);
			bottomIcon = (ImageView) slideView.findViewById(R.id.diary_line_bottom);
			dateText = (TextView) slideView.findViewById(R.id.tv_alert_date);
			titleText = (TextView) slideView.findViewById(R.id.tv_alert_title);
			noteText = (TextView) slideView.findViewById(R.id.tv_alert_note);
		}
	}
}
