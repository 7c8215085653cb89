/*
 * Toggles a weekday row's check icon on each tap and mirrors the change into ClockPeroidActivity
 * through removeWeekdayItem or addWeekdayItem. The icon's visibility decides which of the two is
 * called.
 */
package com.obdera.med.safe.clock.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.obdera.med.safe.R;

class WeekItemClickListener implements AdapterView.OnItemClickListener {
	final ClockPeroidActivity activity;

	WeekItemClickListener(ClockPeroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Every row layout must contain repeat_rule_item_img.
		ImageView checkImageView = (ImageView) view
				.findViewById(R.id.repeat_rule_item_img);

		if (checkImageView.getVisibility() == View.VISIBLE) {
			checkImageView.setVisibility(View.GONE);
			activity.removeWeekdayItem(position);
		} else {
			checkImageView.setVisibility(View.VISIBLE);
			activity.addWeekdayItem(position);
		}
	}
}
