/*
 * On a tap in the day list, cancels the pending refreshTask and opens a list popup for the tapped
 * day, anchored to the title menu view with closeView passed along.
 */
package com.obdera.med.safe.health.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.popup.PopupHelper;
import com.obdera.med.safe.health.entity.Score;

class RemindItemClickListener implements AdapterView.OnItemClickListener {

	final PrencyRemindActivity activity;

	RemindItemClickListener(PrencyRemindActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Cancels any pending refreshTask before the popup opens.
		activity.mHandler.removeCallbacks(activity.refreshTask);

		Score day = activity.dayList.get(position);
		// The Score getters are joined with hyphens here; RemindSpinnerListener reads the same
		// three getters as year, month and day.
		String date = day.getTotal() + "-" + day.getCorrect() + "-"
				+ day.getScore();
		// 提醒设置
		new PopupHelper().showListPopup(activity, activity, date, 1, activity
				.findViewById(R.id.title_layout_menu), activity.closeView, "");
	}

}
