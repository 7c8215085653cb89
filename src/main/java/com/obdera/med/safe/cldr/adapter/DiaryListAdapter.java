/*
 * Binds diary SlideItem entries to swipeable rows, each a SlideView wrapping the given layout,
 * showing stripe lines, an MM-dd date, a title and a note. A row's delete button opens a confirm
 * dialog through showDeleteDialog. The three listener classes in this package then read the
 * package-private fields (entries, dialog, dataStore, context, handler, deleteResult) to cancel
 * the dialog, or to delete the record and notify the calendar.
 */
package com.obdera.med.safe.cldr.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UrlUtils;

import com.obdera.med.safe.R;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.cldr.fragment.DiaryFragment;
import com.obdera.med.safe.entity.SlideItem;
import com.obdera.med.safe.view.slideListView.SlideView;

import java.util.List;

/**
 * 日记列表的适配器
 */
public class DiaryListAdapter extends BaseAdapter {
	/**
	 * Package-private so that the click listeners can read entries by position.
	 */
	List<SlideItem> entries;// 数据源
	private LayoutInflater inflater;// 填充器
	private int layoutResId;// 布局的控件id
	Context context;
	/**
	 * Receives the slide events of every row view.
	 */
	private DiaryFragment fragment;
	/**
	 * Used by DiaryOptionListener to delete records.
	 */
	CalendarDao dataStore;// 缓存数据
	/**
	 * The most recent delete dialog; each call to showDeleteDialog replaces it.
	 */
	AlertDialog dialog;
	/**
	 * Result of the last delete call, written by DiaryOptionListener; a nonzero value triggers the
	 * refresh broadcast and message 3 to the handler.
	 */
	int deleteResult;
	Handler handler;

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param entries
	 *            数据源
	 * @param layoutResId
	 *            布局控件ID
	 */
	public DiaryListAdapter(Context context, List<SlideItem> entries, int layoutResId, DiaryFragment fragment,Handler handler) {
		inflater = LayoutInflater.from(context);
		this.layoutResId = layoutResId;
		this.entries = entries;
		this.context = context;
		this.fragment = fragment;
		this.dataStore = new CalendarDao(this.context);
		this.handler = handler;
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is a SlideView, because this method only ever returns slideView.
		SlideView slideView = (SlideView) convertView;
		DiaryViewHolder holder = null;
		if (convertView == null) {
			// A new row wraps the inflated layout in a SlideView, and the holder searches the
			// SlideView, which contains that layout.
			View itemView = inflater.inflate(layoutResId, null);
			slideView = new SlideView(context);
			slideView.setContentView(itemView);
			holder = new DiaryViewHolder(slideView);
			slideView.setOnSlideListener(fragment);
			slideView.setTag(holder);
		} else {
			holder = (DiaryViewHolder) slideView.getTag();
		}
		SlideItem item = entries.get(position);
		// The item is linked to the row now showing it, and reset runs on every bind, new or
		// recycled.
		item.setSlideView(slideView);
		item.getSlideView().reset();

		// 每个item 之间的条纹
		if (position == 0) {
			// The first row hides its top line and the last row its bottom line, so a one-row list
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
		// The texts are cleared first so a recycled row never shows a previous entry's values; a
		// null entry stays blank.
		holder.dateText.setText("");
		holder.titleText.setText("");
		holder.noteText.setText("");
		if (entries.get(position) != null) {
			// The date comes from getTitle, the title from getExtra and the note from getContent.
			String date = entries.get(position).getTitle();
			String title = entries.get(position).getExtra();
			String note = entries.get(position).getContent();
			if (UrlUtils.isNotEmpty(date)) {
				String[] alert_dateArray = date.split("-");
				// The date is shown only when it is in "yyyy-MM-dd" form, as "MM-dd". A recycled
				// row is cleared first, so a missing date, title or note is shown empty.
				if (alert_dateArray.length == 3) {
					String alert_date = alert_dateArray[1] + "-" + alert_dateArray[2];
					holder.dateText.setText(alert_date);
				}
			}
			if (UrlUtils.isNotEmpty(title)) {
				holder.titleText.setText(entries.get(position).getExtra());
			}
			if (note != null && !note.equals("")) {
				holder.noteText.setText(entries.get(position).getContent());
			}
		}
		// A new listener on every bind ties the button to this position and replaces the one left
		// from the row's previous entry.
		holder.deleteButton.setOnClickListener(new DiaryItemClickListener(this, position));
		return slideView;
	}

	/**
	 * 显示删除对话框
	 * 
	 * @param date
	 *            删除日期
	 * @param action
	 *            动作
	 */
	final void showDeleteDialog(String date, int action) {
		// A new dialog is built on each call. setContentView after show replaces the default
		// content with the custom layout, whose two buttons are then wired; action and date pass
		// unchanged to DiaryOptionListener.
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.custom_alert_dialog);
		TextView noButton = (TextView) window.findViewById(R.id.btn_dialog_left);
		TextView okButton = (TextView) window.findViewById(R.id.btn_dialog_right);
		noButton.setOnClickListener(new DialogCancelListener(this));
		okButton.setOnClickListener(new DiaryOptionListener(this, action, date));
	}

	public void dismissDialog() {
		// Does nothing when no dialog exists or it is already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	class DiaryViewHolder {

		public ImageView topIcon, deleteIcon, bottomIcon;// 竖线，删除按钮
		public TextView dateText, noteText, titleText;
		private View deleteButton;

		DiaryViewHolder(View slideView) {
			topIcon = (ImageView) slideView.findViewById(R.id.diary_line_top);
			deleteIcon = (ImageView) slideView.findViewById(R.id.iv_icon_delete);
			bottomIcon = (ImageView) slideView.findViewById(R.id.diary_line_bottom);
			dateText = (TextView) slideView.findViewById(R.id.tv_alert_date);
			noteText = (TextView) slideView.findViewById(R.id.tv_alert_note);
			titleText = (TextView) slideView.findViewById(R.id.tv_alert_title);
			// Alpha 150 out of 255 dims the delete icon; it is set once, when the holder is made.
			deleteIcon.setAlpha(150);
			deleteButton = slideView.findViewById(R.id.button_layout);
		}
	}
}
