/*
 * Handles a row's delete button. It looks up the entry at the position captured when the row was
 * bound and opens the adapter's delete dialog.
 */
package com.obdera.med.safe.cldr.adapter;

import android.view.View;

import app.util.UrlUtils;

import com.obdera.med.safe.entity.SlideItem;

/**
 * 删除日记监听事件
 */
class DiaryItemClickListener implements View.OnClickListener {
	final DiaryListAdapter adapter;
	final int position;

	DiaryItemClickListener(DiaryListAdapter diaryListAdapter, int position) {
		this.adapter = diaryListAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		SlideItem entry = adapter.entries.get(position);
		// A null entry opens no dialog. A non-empty date is passed with action 0; otherwise the
		// title is passed with action 1.
		if (entry != null) {
			String date = entry.getDate();
			if (UrlUtils.isNotEmpty(date)) {
				adapter.showDeleteDialog(date, 0);
			} else {
				String saveTime = entry.getTitle();
				adapter.showDeleteDialog(saveTime, 1);
			}
		}
	}
}
