/*
 * Click handler that clears all data through SettingActivity's static instance, dismisses the
 * static confirm dialog, then finishes that activity.
 */
package com.obdera.med.safe.setting.ui;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		SettingActivity.instance.clearAllData();//清空所有数据
		SettingActivity.confirmDialog.dismiss();//关闭对话框
		SettingActivity.instance.finish();
	}
}
