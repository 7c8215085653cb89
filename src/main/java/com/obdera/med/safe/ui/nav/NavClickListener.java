/*
 * Handles clicks on navigation views by id: back finishes the activity, and two pairs of ids open
 * SettingRiLiList or CalendarSelectActivity for a result. setActivity must be called first,
 * because while the activity is null every click does nothing.
 */
package com.obdera.med.safe.ui.nav;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.med.safe.R;
import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.setting.ui.SettingRiLiList;

/**
 * 导航点击监听器：返回，或打开设置列表、日历选择界面
 */
public class NavClickListener implements OnClickListener{

	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.back:
			if(activity != null){
				activity.finish();
			}
			break;
		case R.id.setting_control:
		case R.id.common_calculate_daycount:
			launchActivity(SettingRiLiList.class, 9, 9);
			break;
		case R.id.share_control:
		case R.id.common_calculate_cycle:
			launchActivity(CalendarSelectActivity.class, 9, 2);
			break;
		default:
			break;
		}
	}

	/**
	 * Both launches pass code 9 and an empty item; select is 9 for the settings list and 2 for
	 * calendar selection. Both use request code 100.
	 */
	private void launchActivity(Class<?> cls, int code, int select){

		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, cls);
		Bundle bundle = new Bundle();
		bundle.putInt("code", code);
		bundle.putString("item", "");
		bundle.putInt("select", select);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 100);
	}

}
