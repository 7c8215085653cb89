/*
 * Click handler that cancels the dialog held in SettingActivity's static confirmDialog field.
 */
package com.obdera.med.safe.setting.ui;

import android.view.View;

final class CancelLoadingClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		SettingActivity.confirmDialog.cancel();
	}
}
