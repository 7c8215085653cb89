/*
 * Handles a click from the ModifyDefaultMessage screen: it resets AppState's ovulation day to 0,
 * opens CalendarSelectActivity with a "code" extra of 0, and then cancels the host's dialog.
 */
package com.obdera.med.safe.setting.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.model.AppState;

class CalendarSelectClickListener2 implements View.OnClickListener {
	CalendarSelectClickListener2(ModifyDefaultMessage activity) {
		this.host = activity;
	}

	@Override
	public void onClick(View v) {
		AppState.setOvulationDay(0);
		Intent intent = new Intent(host, CalendarSelectActivity.class);//跳转到日历选择界面
		intent.putExtra("code", 0);
		host.startActivity(intent);
		host.dialog.cancel();
	}
	final ModifyDefaultMessage host;
}
