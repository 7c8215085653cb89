/*
 * Toggles a period row's check icon on each tap and mirrors the change into ClockPeroidActivity
 * through removePeriodItem or addPeriodItem. The icon's visibility is the only record of whether
 * that row is selected.
 */
package com.obdera.med.safe.clock.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.obdera.med.safe.R;

class PeriodItemClickListener implements AdapterView.OnItemClickListener {
	final ClockPeroidActivity activity;

	PeriodItemClickListener(ClockPeroidActivity activity) {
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
			activity.removePeriodItem(position);
		} else {
			checkImageView.setVisibility(View.VISIBLE);
			activity.addPeriodItem(position);

		}
	}

}
