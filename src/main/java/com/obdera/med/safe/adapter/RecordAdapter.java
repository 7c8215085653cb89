/*
 * Binds a list of CareRecord reminders to rows that show a title, shortened content, a bracketed
 * label and a checkbox. Text colours come from the record's priority, its checked flag and the
 * app-wide mode read from AppPreferences. Each bind attaches a fresh CheckedChangeListener, which
 * saves toggles through this adapter's ClockDao and calls notifyDataSetChanged, so getView runs
 * again for the visible rows. Rows are recycled through a ViewHolder kept as the view's tag, so
 * every property set here must be set again on each call.
 */
package com.obdera.med.safe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.clock.service.ClockDao;
import com.obdera.med.safe.model2.CareRecord;

import java.util.List;

public class RecordAdapter extends BaseAdapter {
	/**
	 * Package-private so that CheckedChangeListener can save a toggled record through it; one
	 * ClockDao is created per adapter in the constructor.
	 */
	ClockDao reminderService;
	private List<CareRecord> records;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Re-read from AppPreferences on every getView call, so a mode change shows up on the next
	 * redraw.
	 */
	private int viewMode;
	/**
	 * Shared field rather than a local; it is cleared and reassigned at the start of each getView
	 * call.
	 */
	ViewHolder holder = null;

	public RecordAdapter(Context context, List<CareRecord> list) {
		inflater = LayoutInflater.from(context);
		records = list;
		this.context = context;
		reminderService = new ClockDao(context);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so the list cannot tell rows apart by id.
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewMode = AppPreferences.getInstance().getMyMode();
		holder = null;
		if (convertView == null) {
			// A new row is inflated and its child views are looked up once; recycled rows take
			// them from the tag in the else branch.
			convertView = inflater.inflate(R.layout.record_item, null);
			holder = new ViewHolder();
			holder.container = (RelativeLayout) convertView.findViewById(R.id.record_container);
			holder.titleView = (TextView) convertView.findViewById(R.id.record_item_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.record_item_content);
			holder.dateView = (TextView) convertView.findViewById(R.id.record_item_date);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.record_item_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position indexes the list passed to the constructor, which is held by reference, so
		// changes to that list change what the adapter shows.
		CareRecord record = records.get(position);
		if (record != null) {
			// 复用的行可能还挂着上一条记录的监听，先移除，避免下面的setChecked改动别的记录
			if (holder != null && holder.checkBox != null) {
				holder.checkBox.setOnCheckedChangeListener(null);
			}
			if (holder != null && holder.titleView != null) {
				holder.titleView.setText(record.getTitle());
			}
			if (holder != null && holder.contentView != null) {
				holder.contentView.setText(record.getContent());
				// The trimmed content is cut to its first 15 characters plus "..." once it reaches
				// 15 characters: a 20-character text shows 15 characters and "...", and a text of
				// exactly 15 characters still gets the suffix.
				if (record.getContent().trim().length() >= 15) {
					holder.contentView.setText(record.getContent().trim().substring(0, 15) + "...");
				}
			}
			if (holder != null && holder.dateView != null) {
				holder.dateView.setText("(" + record.getLabel() + ")");
				// In mode 1, a row whose label contains the pregnancy label is forced unchecked
				// and greyed. This runs while the listener is detached, so it does not change the
				// stored record.
				if (viewMode == 1) {
					if (record.getLabel().contains("孕期")) {
						holder.checkBox.setChecked(false);
						holder.titleView.setTextColor(context.getResources().getColor(R.color.popup_item_false));
						holder.contentView.setTextColor(context.getResources().getColor(R.color.popup_item_false));
						holder.dateView.setTextColor(context.getResources().getColor(R.color.popup_item_false));
					} else if (viewMode == 2 && (record.getLabel().contains("月经期")
							|| record.getLabel().contains("安全期")
							|| record.getLabel().contains("排卵期"))) {
						holder.checkBox.setChecked(false);
						holder.titleView.setTextColor(context.getResources().getColor(R.color.popup_item_false));
						holder.contentView.setTextColor(context.getResources().getColor(R.color.popup_item_false));
						holder.dateView.setTextColor(context.getResources().getColor(R.color.popup_item_false));
					}
				}
			}
			// Only priority 1 rows show a checkbox, and it mirrors checked == 1. Every other
			// priority is shown as expired, with the label replaced by "(过期)" and the text greyed.
			if (record.getPriority() == 1) {
				holder.checkBox.setVisibility(View.VISIBLE);
				if (record.getChecked() == 1) {
					holder.titleView.setTextColor(context.getResources().getColor(R.color.day_text_color));
					holder.contentView.setTextColor(context.getResources().getColor(R.color.day_text_color));
					holder.dateView.setTextColor(context.getResources().getColor(R.color.month_currentM_color));
					holder.checkBox.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
					holder.titleView.setTextColor(context.getResources().getColor(R.color.popup_item_false));
					holder.contentView.setTextColor(context.getResources().getColor(R.color.popup_item_false));
					holder.dateView.setTextColor(context.getResources().getColor(R.color.popup_item_false));
				}
			} else {
				// Visibility is set to GONE here; priority 1 rows set it back to VISIBLE when the
				// row is reused.
				holder.checkBox.setVisibility(View.GONE);
				holder.dateView.setText("(过期)");
				holder.titleView.setTextColor(context.getResources().getColor(R.color.popup_item_false));
				holder.contentView.setTextColor(context.getResources().getColor(R.color.popup_item_false));
				holder.dateView.setTextColor(context.getResources().getColor(R.color.popup_item_false));
			}
			// 监听提醒记录是否被勾选
			holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, record));
			// This last pass takes the colours from the checkbox's current state and overrides the
			// colours chosen above. It runs after the listener is attached but only reads the
			// state, so no save is triggered.
			if (holder.checkBox.isChecked()) {
				holder.titleView.setTextColor(context.getResources().getColor(R.color.day_text_color));
				holder.contentView.setTextColor(context.getResources().getColor(R.color.day_text_color));
				holder.dateView.setTextColor(context.getResources().getColor(R.color.month_currentM_color));
			} else {
				holder.titleView.setTextColor(context.getResources().getColor(R.color.popup_item_false));
				holder.contentView.setTextColor(context.getResources().getColor(R.color.popup_item_false));
				holder.dateView.setTextColor(context.getResources().getColor(R.color.popup_item_false));
			}
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so that recycled rows skip findViewById; container is filled in
	 * but not read in getView.
	 */
	class ViewHolder {
		public RelativeLayout container;
		public CheckBox checkBox;
		public TextView dateView;
		public TextView contentView;
		public TextView titleView;
	}
}
