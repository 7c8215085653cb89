/*
 * Saves the number picked from ModifyMenstrationNumActivity's list and closes the screen.
 * host.flag chooses the target: 1 and 2 write the value as a string to AppPreferences. 3 and 4
 * save a new UserProfile carrying it as age or level through userInfoDao.
 */
package com.obdera.med.safe.setting.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.user.entity.UserProfile;

class MenstrationNumItemClickListener implements AdapterView.OnItemClickListener {
	MenstrationNumItemClickListener(ModifyMenstrationNumActivity activity) {
		this.host = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A zero entry is ignored and the screen stays open. A flag outside 1 to 4 also leaves it
		// open.
		if(host.values[position]!=0){
			String value = String.valueOf(host.values[position]);
			switch (host.flag) {
			case 1:
				AppPreferences.getInstance().setForecastMenstruationNum(value);
				host.finish();
				break;
			case 2:
				AppPreferences.getInstance().setForecastPeriod(value);
				host.finish();
				break;
			case 3:
				UserProfile userProfile=new UserProfile();
				userProfile.setAge(host.values[position]);
				host.userInfoDao.saveUserInfo(userProfile);
				host.finish();
				break;
			case 4:
				UserProfile userProfile2=new UserProfile();
				userProfile2.setLevel(host.values[position]);
				host.userInfoDao.saveUserInfo(userProfile2);
				host.finish();
				break;
			default:
				break;
			}
		}
	}
	final ModifyMenstrationNumActivity host;
}
