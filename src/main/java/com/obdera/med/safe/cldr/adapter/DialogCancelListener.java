/*
 * Cancels the adapter's delete dialog on click, reading the dialog field at click time.
 */
package com.obdera.med.safe.cldr.adapter;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	final DiaryListAdapter adapter;

	DialogCancelListener(DiaryListAdapter diaryListAdapter) {
		this.adapter = diaryListAdapter;
	}

	@Override
	public void onClick(View v) {
		adapter.dialog.cancel();
	}
}
