/*
 * On message 0 or 1, reloads the activity's pregnancy dates and tells its adapter; other messages
 * are ignored.
 */
package com.obdera.med.safe.setting.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 添加(0)或编辑(1)孕期后重新读取孕期列表
 */
class PregnancyMessageHandler extends Handler {
	PregnancyMessageHandler(SettingPregnancyActivity activity) {
		this.host = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		case 1:
			// Clears and refills the list in place, keeping the same list object rather than
			// assigning a new one.
			host.pregnancyDates.clear();
			host.pregnancyDates.addAll(host.loadPregnancyDates());
			host.pregnancyAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	final SettingPregnancyActivity host;
}
