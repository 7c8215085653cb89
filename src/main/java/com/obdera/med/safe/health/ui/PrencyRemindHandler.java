/*
 * Applies PrencyRemindActivity UI updates according to msg.what. 0 refreshes the view, 1 shows an
 * Option and hides loading, 4 and 5 show and hide loading, and 6 moves the gallery highlight to
 * selectedIndex. 2 jumps the gallery to a picked date.
 */
package com.obdera.med.safe.health.ui;

import com.obdera.med.safe.R;
import android.os.Handler;
import android.os.Message;

import com.obdera.med.safe.base.util.DateCalculator;
import com.obdera.med.safe.health.entity.Option;
import com.obdera.med.safe.view.ToastHelper;

import app.util.UrlUtils;

class PrencyRemindHandler extends Handler {

	final PrencyRemindActivity activity;

	PrencyRemindHandler(PrencyRemindActivity act) {
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.updateView();
				break;
			case 1:
				Option option = (Option) msg.obj;
				activity.showEntity(option);
				activity.hideLoading();
				break;
			case 2:
				// The picked date is stored before it is checked, so a refused date still stays in
				// selectedDate.
				activity.selectedDate = (String) msg.obj;
				if (UrlUtils.isNotEmpty(activity.selectedDate)) {
					// Counts days from lastPeriodDate to the picked date, both in yyyy年MM月dd日
					// form. A result outside 0 to 280, such as 300, only shows a toast and leaves
					// the gallery where it was.
					double diff = DateCalculator.calculateDays(
							activity.lastPeriodDate,
							activity.selectedDate, "yyyy年MM月dd日");
					if (diff < 0 || diff > 280) {
						new ToastHelper().showToast(activity,
								R.drawable.toast_info, "请选择孕期期间的时间");
						return;
					}
					activity.dateGallery.setSelection(activity
							.indexOfDate(activity.selectedDate));
				} else {
					return;
				}
				break;
			case 4:
				activity.showLoading();
				break;
			case 5:
				activity.hideLoading();
				break;
			case 6:
				activity.galleryAdapter
						.setSelectedPosition(activity.selectedIndex);
				activity.galleryAdapter.notifyDataSetChanged();
				break;
		}
	}
}
